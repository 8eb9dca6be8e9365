package com.jalvitra.shimi.comn.bean

import java.io.Serializable

/**
 * One line of the public chat shown during a call: type 2 is a system notice, content its text.
 */
class ChatMessageBean(
    var type: Int = 0,
    var content: String = ""
) : Serializable
