/*
 * On a click, asks the birthday picker to return its data and then dismisses it; when there is no
 * picker, nothing happens.
 */
package com.jalvitra.shimi.ui.ai

import android.view.View

class PickerDismissClick(private val activity: AIEditActivity) : (View) -> Unit {
    override fun invoke(v: View) = onClick(v)

    fun onClick(v: View) {
        activity.birthdayPicker?.returnData()
        activity.birthdayPicker?.dismiss()
    }
}
