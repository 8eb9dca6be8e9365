package com.jalvitra.shimi.comn.bean.beans

import com.contrarywind.interfaces.IPickerViewData
import java.io.Serializable

class SingleProfessionConfig : IPickerViewData, Serializable {
    // No caller reads the group label; the name is a guess for the picker text.
    var typeName: String = ""
    var professionList: List<SingleProfession> = ArrayList()

    override fun getPickerViewText(): String = typeName
}
