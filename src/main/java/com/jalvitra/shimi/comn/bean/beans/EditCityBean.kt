package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class EditCityBean : Serializable {
    var cityId: Int = 0
    // Province rows built by the pickers carry the province name here.
    var city: String = ""
    var province: String = ""
    var provinceOrderNum: Int = 0
}
