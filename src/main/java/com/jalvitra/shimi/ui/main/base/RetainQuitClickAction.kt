/*
 * The exit path of the retain dialog: it dismisses the dialog, finishes the main activity, then
 * has ActivityStack finish every other tracked activity.
 */
package com.jalvitra.shimi.ui.main.base

import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.manager.ActivityStack

class RetainQuitClickAction(
    private val fragment: BaseDialogFragment,
    private val activity: BaseAppMainActivity
) : (android.view.View) -> Unit {
    override fun invoke(view: android.view.View) {
        fragment.dismiss()
        activity.finish()
        ActivityStack.instance.finishAll()
    }
}
