/*
 * Handles the RongIM send result for one pending chat message. On success it publishes the parsed
 * message under the holder's UUID, then records it through updateSentMessage. It raises
 * successFlagLiveData only when a TplBean was given. On error it marks the holder failed with the
 * RONG_CLOUD tag.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.TplBean
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.ext.parseMessage
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

internal class SendMessageResultCallback(
    private val model: PrivateConversationViewModel,
    private val chatParseMessageHolder: ChatParseMessage,
    private val bean: TplBean?
) : RongIMClient.ResultCallback<Message>() {
    override fun onSuccess(message: Message) {
        model.chatMessageLiveData.value = message.parseMessage(chatParseMessageHolder.mUUID)
        model.updateSentMessage(
            message,
            chatParseMessageHolder.message
        )
        if (bean != null) {
            model.successFlagLiveData.value = true
        }
    }

    override fun onError(errorCode: RongIMClient.ErrorCode?) {
        model.markSendFail(chatParseMessageHolder, "RONG_CLOUD")
    }
}
