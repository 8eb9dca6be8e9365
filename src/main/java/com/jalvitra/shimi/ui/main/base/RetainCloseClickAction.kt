/*
 * A click action that only dismisses the dialog it was built with and leaves the activity running.
 */
package com.jalvitra.shimi.ui.main.base

import com.jalvitra.shimi.comn.base.BaseDialogFragment

class RetainCloseClickAction(
    private val fragment: BaseDialogFragment
) : (android.view.View) -> Unit {
    override fun invoke(view: android.view.View) {
        fragment.dismiss()
    }
}
