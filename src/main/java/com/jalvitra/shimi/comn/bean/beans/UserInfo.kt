/*
 * User data made of a picture, two levels that start at zero, and four boolean flags that are all
 * false by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class UserInfo : Serializable {
    var headPic: String = ""
    var userLevel: Int = 0
    var royalLevel: Int = 0
    var roomGuard: Boolean = false
    var officalManager: Boolean = false
    var bagChange: Boolean = false
}
