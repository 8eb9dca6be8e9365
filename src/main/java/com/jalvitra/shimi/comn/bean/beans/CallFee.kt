/*
 * Fee option for a picker: getPickerViewText returns the fee string itself as the row label.
 */
package com.jalvitra.shimi.comn.bean.beans

import com.contrarywind.interfaces.IPickerViewData
import java.io.Serializable

class CallFee : IPickerViewData, Serializable {
    var fee: String = ""

    override fun getPickerViewText(): String = fee
}
