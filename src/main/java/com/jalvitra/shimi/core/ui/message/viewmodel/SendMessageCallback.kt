/*
 * Turns a MessageManager send result for a group message into view-model updates. Being an (Int,
 * Message) -> Unit, it can be passed where a lambda is expected, and invoke just forwards to
 * onSendResult.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.ext.parseMessage
import io.rong.imlib.model.Message

class SendMessageCallback(
    private val message: ChatParseMessage,
    private val model: GroupConversationViewModel
) : (Int, Message) -> Unit {

    fun onSendResult(code: Int, msg: Message) {
        when (code) {
            -1 -> {
                model.sendChatMessage(msg.parseMessage(message.mUUID), "RONG_CLOUD")
            }

            2 -> {
                // On code 2, the local message is updated in place with the sent message's id and
                // status before being published. Code -1 re-parses the message and resends it, and
                // other codes do nothing.
                message.message.messageId = msg.messageId
                message.message.sentStatus = msg.sentStatus
                model.singleMessageLiveData.value = message
            }
        }
    }

    override fun invoke(code: Int, msg: Message) {
        onSendResult(code, msg)
    }
}
