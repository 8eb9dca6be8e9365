/*
 * Holds a matchmaker's user id, head picture and vip flag.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class MatchmakerInfo : Serializable {
    var matchmakerUserId: Long = 0
    var matchmakerHeadPic: String = ""
    var vip: Boolean = false
}
