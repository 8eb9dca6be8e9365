/*
 * A seal with its id, name and picture, the friend's nickname and head picture, expiry text, and
 * show strings.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SingleSeal : Serializable {
    var sealId: Long = 0
    var sealName: String = ""
    var sealPic: String = ""
    var friendNickname: String = ""
    var friendHeadPic: String = ""
    var expTime: String = ""
    var show: String = ""
    var showType: String = ""
}
