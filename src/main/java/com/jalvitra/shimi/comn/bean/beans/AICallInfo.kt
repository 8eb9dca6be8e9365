/*
 * Pairs a call id and call type with the caller and the receiver, each defaulting to a blank
 * ChatUser.
 */
package com.jalvitra.shimi.comn.bean.beans

import com.jalvitra.shimi.comn.bean.ChatUser
import java.io.Serializable

class AICallInfo : Serializable {
    var callId: Long = 0
    var callType: String = ""
    var callerInfo: ChatUser = ChatUser()
    var receiverInfo: ChatUser = ChatUser()
}
