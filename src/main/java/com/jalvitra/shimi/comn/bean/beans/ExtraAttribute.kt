/*
 * Extra flags and attachments for a message: a system-chat flag and an optional bubble style and
 * quote, both nullable.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class ExtraAttribute : Serializable {
    var systemChat: Boolean = false
    var chatBubble: MsgStyle? = null
    var quoteInfo: ChatQuoteInfo? = null
    // Marks a locally simulated message.
    var isSimulate: Boolean = false
}
