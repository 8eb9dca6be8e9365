package com.jalvitra.shimi.comn.bean.beans

import com.contrarywind.interfaces.IPickerViewData
import java.io.Serializable

class EditCityBean : IPickerViewData, Serializable {
    var cityId: Int = 0
    // Province rows built by the pickers carry the province name here.
    var city: String = ""
    var province: String = ""
    var provinceOrderNum: Int = 0

    override fun getPickerViewText(): String = city
}
