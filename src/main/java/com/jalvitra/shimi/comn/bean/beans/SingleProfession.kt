/*
 * Holds a profession id and name as a picker entry.
 */
package com.jalvitra.shimi.comn.bean.beans

import com.contrarywind.interfaces.IPickerViewData
import java.io.Serializable

class SingleProfession : IPickerViewData, Serializable {
    var professionId: Int = 0
    var professionName: String = ""

    /**
     * The wheel shows professionName, and the id is not part of that text.
     */
    override fun getPickerViewText(): String = professionName
}
