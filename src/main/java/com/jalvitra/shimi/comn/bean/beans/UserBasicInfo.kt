/*
 * Basic profile of one user: id, names, pictures, sex, type and counters. Numbers default to zero
 * and strings to empty, so an unfilled instance reads as blank rather than null.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class UserBasicInfo : Serializable {
    var userId: Long = 0
    var nickname: String = ""
    var nickColor: String = ""
    var headPic: String = ""
    var headFrame: String = ""
    var headRealPeople: Boolean = false
    var realName: String = ""
    var sex: String = ""
    var sealCount: Int = 0
    var userType: String = ""
    var anchorLevel: Int = 0
}
