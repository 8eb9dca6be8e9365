/*
 * One day of sign-in with its index, signed and current flags, award name, picture and count.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SignDetailItem : Serializable {
    var dayIndex: Int = 0
    var hasSigned: Boolean = false
    var currentIndex: Boolean = false
    var awardName: String = ""
    var pic: String = ""
    var count: Int = 0
}
