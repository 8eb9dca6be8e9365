package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FamousUser : Serializable {
    var headPic: String = ""
    // "True" marks the current user's own entry.
    var myself: String = ""
    var day: Int = 0
    var nickname: String = ""
}
