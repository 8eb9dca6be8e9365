/*
 * Takes each chat-parse message given to this processor and passes it unchanged to
 * TopDialogManager to be shown as a message dialog.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.manager.TopDialogManager
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor

class ChatParseMessageHandler : MessageProcessor.ChatParseProcessor {
    override fun handleChatParse(data: ChatParseMessage) {
        TopDialogManager.showMessageDialog(data)
    }
}
