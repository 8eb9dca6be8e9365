package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class ChatUpInfo : Serializable {
    // True when a free chat-up card was used.
    var useChatUp: Boolean = false
    var presentCash: String = ""
    var content: String = ""
    var touchType: String = ""
    var touchValue: String = ""

    // Filled in locally with the greeted row and its position; not sent by the server.
    var position: Int = 0
    var item: EldUserInfo? = null
}
