/*
 * Holds an income code and its text for a picker wheel.
 */
package com.jalvitra.shimi.comn.bean.beans

import com.contrarywind.interfaces.IPickerViewData
import java.io.Serializable

class SingleIncome : IPickerViewData, Serializable {
    var incomeCode: String = ""
    var incomeText: String = ""

    /**
     * The picker displays only incomeText, because incomeCode is not returned.
     */
    override fun getPickerViewText(): String = incomeText
}
