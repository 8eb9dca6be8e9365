/*
 * Applies a chosen publish type to the activity, then opens the picture selector, always in that
 * order.
 */
package com.jalvitra.shimi.core.ui.publish

import com.jalvitra.shimi.core.ui.dialog.ChoosePublishTypeFragment.ChooseListener

class PublishTypePickListener(private val activity: PublishStateActivity) : ChooseListener {
    override fun onTypeChosen(type: Int) {
        activity.setPublishType(type)
        activity.openPictureSelector()
    }
}
