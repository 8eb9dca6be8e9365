/*
 * Acts as a View click handler: invoke forwards to onClick, which calls returnData and then
 * dismiss on the activity's birthday picker, skipping both if it is null.
 */
package com.jalvitra.shimi.core.ui.homepage

import android.view.View

class CityPickerClickAction(val activity: EditInfoActivity) : (View) -> Unit {

    override fun invoke(it: View) {
        onClick(it)
    }

    fun onClick(it: View) {
        EditInfoActivity.getBirthdayPicker(activity)?.returnData()
        EditInfoActivity.getBirthdayPicker(activity)?.dismiss()
    }

}
