/*
 * A picker entry that pairs a code with its text; through IPickerViewData the picker displays
 * educationText.
 */
package com.jalvitra.shimi.comn.bean.beans

import com.contrarywind.interfaces.IPickerViewData
import java.io.Serializable

class EducationBean(
    var educationCode: String = "",
    var educationText: String = "",
) : IPickerViewData, Serializable {
    override fun getPickerViewText(): String = educationText
}
