package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class EditHomeTownBean : Serializable {
    var homeTownId: Int = 0
    // Sorted in place by the pickers, so it must be mutable.
    var cityConfigList: MutableList<EditCityBean> = ArrayList()
    var cultureList: List<SingleCulture> = ArrayList()
}
