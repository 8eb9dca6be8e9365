/*
 * Target user held by RoomUserChatExtra, with identity and profile strings, a stranger flag, cash
 * texts, a free chat-up flag, expiry text and optional TplBean tips.
 */
package com.jalvitra.shimi.comn.bean.beans

import com.jalvitra.shimi.comn.bean.TplBean
import java.io.Serializable

class TargetUserObj : Serializable {
    var userId: Long = 0
    var imUserId: String = ""
    var nickname: String = ""
    var headPic: String = ""
    var headFrame: String = ""
    var sex: String = ""

    // Whether the receiver is a stranger to the sender.
    var stranger: Boolean = false
    var presentCash: String = ""
    var receivedCash: String = ""
    var freeChatUp: Boolean = false
    var expiredText: String = ""
    var tipsInfo: TplBean? = null
}
