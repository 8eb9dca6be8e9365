/*
 * Reports the throwable, then still sends the message through sendParsedMessage with "WEB", so
 * this failure does not drop it.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.message.ChatParseMessage

/**
 * requestCheckMete 失败处理
 *
 * - 网络异常等，仍然降级发送消息，但上报
 */
internal suspend fun GroupConversationViewModel.CheckMeteFailureHandler(
    chatMessage: ChatParseMessage,
    it: Throwable
) {
    reportError(it)
    sendParsedMessage(chatMessage, "WEB")
}
