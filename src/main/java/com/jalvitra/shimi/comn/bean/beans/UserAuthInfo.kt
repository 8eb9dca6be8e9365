/*
 * Account status with two string statuses, for video match and video chat, plus three boolean
 * flags that are all false by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class UserAuthInfo : Serializable {
    var videoMatchStatus: String = ""
    var videoChatStatus: String = ""
    var canQuickVoice: Boolean = false
    var headRealPeople: Boolean = false
    var realName: Boolean = false
}
