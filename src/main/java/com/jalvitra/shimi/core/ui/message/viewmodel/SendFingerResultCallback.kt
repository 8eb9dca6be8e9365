/*
 * Routes the IM send result of a group expression-animation message. Code -1 hands the sent
 * message to sendFallback tagged "RONG_CLOUD", code 2 publishes it on sentMessage, and every other
 * code is ignored. Both branches reparse the sent message with the local message's mUUID.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.ext.parseMessage
import io.rong.imlib.model.Message

internal class SendFingerResultCallback(
    private val model: GroupConversationViewModel,
    private val chatMessage: ChatParseMessage,
) {

    fun handleResult(code: Int, sent: Message) {
        when (code) {
            -1 -> {
                model.sendFallback(sent.parseMessage(chatMessage.mUUID), "RONG_CLOUD")
            }

            2 -> {
                model.sentMessage.value = sent.parseMessage(chatMessage.mUUID)
            }
        }
    }
}
