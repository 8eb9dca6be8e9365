package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

// A bean with an empty coverPic is a blank slot in the picture grid.
class HomePagePicBean : Serializable {
    var logId: Long = 0
    var coverId: Long = 0
    var coverPic: String = ""
    var headerPic: String = ""
    var blur: Boolean = false
    var videoUrl: String = ""
}
