/*
 * A match invitation for a call: the call type, the text, the friend's identity and avatar, the
 * invite id and a free-time flag.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class NetCallMatchInviteBean(
    var callType: String = "",
    var content: String = "",
    var friendHeadPic: String = "",
    var friendId: Long = 0,
    var friendNickname: String = "",
    var imUserId: String = "",
    var inviteId: String = "",
    var freeTime: Boolean = false
) : Serializable
