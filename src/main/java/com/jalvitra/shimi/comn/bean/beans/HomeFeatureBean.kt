package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class HomeFeatureBean : Serializable {
    var dynamicUrl: String = ""
}
