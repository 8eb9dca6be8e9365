/*
 * Click handler in which the activity's current picker first returns its data and is then
 * dismissed; with no picker set, nothing happens.
 */
package com.jalvitra.shimi.ui.ai

import android.view.View

/** 依次调用当前选择器的 returnData() 与 dismiss()。 */
internal class DismissPickersAction(private val activity: AICreateActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        with(activity) {
            picker?.returnData()
            picker?.dismiss()
        }
    }
}
