/*
 * One visitor's profile summary, with visitTime held as a string and visitCount as an Int that is
 * zero by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class VisitorBean : Serializable {
    var userId: Long = 0
    var nickName: String = ""
    var headPic: String = ""
    var sex: String = ""
    var age: Int = 0
    var area: String = ""
    var visitTime: String = ""
    var visitCount: Int = 0
    var headRealPeople: Boolean = false
}
