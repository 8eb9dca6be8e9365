package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class GiftIcon : Serializable {
    var pic: String = ""
    var desc: String = ""
    var name: String = ""
    // Shown as text, so it stays a String (an Int would be taken as a string resource id).
    var count: String = ""
}
