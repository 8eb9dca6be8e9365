/*
 * Handles the send result for an image that PicMessageSender passes to MessageManager.sendMessage:
 * status 2 posts the parsed message with postValue, which works off the main thread, -1 routes it
 * to sendParsedMessage with "RONG_CLOUD", and others are dropped.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.ext.parseMessage
import io.rong.imlib.model.Message

/**
 * PicMessageSendCallback
 *
 * 图片消息发送回调
 */
internal class PicMessageSendCallback(
    private val model: GroupConversationViewModel,
    private val chatMessage: ChatParseMessage
) : ((Int, Message) -> Unit) {
    override fun invoke(status: Int, m: Message) {
        when (status) {
            2 -> model.messageLiveData.postValue(m.parseMessage(chatMessage.mUUID))
            -1 -> model.sendParsedMessage(m.parseMessage(chatMessage.mUUID), "RONG_CLOUD")
        }
    }
}
