/*
 * The stay path of the retain dialog: it passes the info's touch type and value to
 * NavigationHelper with source type "Stay" and the activity as context, then dismisses the dialog.
 */
package com.jalvitra.shimi.ui.main.base

import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.RetainInfo
import com.jalvitra.shimi.comn.helper.NavigationHelper

class RetainStayClickAction(
    private val info: RetainInfo,
    private val activity: BaseAppMainActivity,
    private val fragment: BaseDialogFragment
) : (android.view.View) -> Unit {
    override fun invoke(view: android.view.View) {
        NavigationHelper.handleTouchJump(
            info.touchType,
            info.touchValue,
            activity,
            sourceType = "Stay"
        )
        fragment.dismiss()
    }
}
