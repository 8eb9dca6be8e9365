/*
 * Maps a send result code to view model updates for one pending message. Code -1 marks the message
 * failed with the "RONG_CLOUD" tag.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.ext.parseMessage
import io.rong.imlib.model.Message

internal class SendResultListener(
    private val model: PrivateConversationViewModel,
    private val message: ChatParseMessage
) : (Int, Message) -> Unit {
    override fun invoke(code: Int, msg: Message) {
        when (code) {
            -1 -> model.markSendFail(msg.parseMessage(message.mUUID), "RONG_CLOUD")
            2 -> {
                // For code 2, postValue can be called from any thread. Any code other than -1 or 2
                // is ignored.
                model.chatMessageLiveData.postValue(msg.parseMessage(message.mUUID))
                model.updateSentMessage(msg, message.message)
            }
        }
    }
}
