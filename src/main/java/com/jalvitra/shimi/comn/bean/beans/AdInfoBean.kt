package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class AdInfoBean : Serializable {
    var resType: String = ""
    var resUrl: String = ""
    var touchType: String = ""
    var touchValue: String = ""
    // Two banner binders read the picture under these names instead of resUrl.
    var imageUrl: String = ""
    var imgUrl: String = ""
}
