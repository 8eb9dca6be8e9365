/*
 * Delegates to the view model in a fixed order: handleError runs first, then markSendFailed, so
 * the error is reported before the message state changes.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.message.ChatParseMessage

/**
 * 群聊消息发送失败回调，处理请求异常并标记消息为 Web 发送失败。
 */
class SendMsgErrorHandler(
    private val model: GroupConversationViewModel,
    private val chatMessage: ChatParseMessage,
) : suspend (Throwable) -> Unit {

    override suspend fun invoke(error: Throwable) {
        model.handleError(error)
        model.markSendFailed(chatMessage, "WEB")
    }
}
