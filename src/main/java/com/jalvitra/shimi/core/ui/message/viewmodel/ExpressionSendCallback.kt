/*
 * Handles the result of sending an expression through the Rong Cloud IM client by turning each
 * (code, Message) pair into a parsed chat message and updating the view model.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.ext.parseMessage

import io.rong.imlib.model.Message

internal class ExpressionSendCallback(
    private val model: PrivateConversationViewModel,
    private val parsedMessage: ChatParseMessage
) : (Int, Message) -> Unit {

    override fun invoke(code: Int, message: Message) {
        // Other result codes need no handling
        when (code) {
            // Both branches parse with the original mUUID, so each update refers to the same
            // message.
            2 -> model.chatMessageLiveData.value = message.parseMessage(parsedMessage.mUUID)
            -1 -> model.markSendFail(message.parseMessage(parsedMessage.mUUID), "RONG_CLOUD")
        }
    }
}
