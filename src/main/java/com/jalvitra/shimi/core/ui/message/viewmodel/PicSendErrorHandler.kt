/*
 * Reports the throwable and falls back to sendParsedMessage with "WEB", as CheckMeteFailureHandler
 * does for its failure.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.message.ChatParseMessage

/**
 * PicSendErrorHandler
 *
 * 图片发送失败处理
 * - 上报错误
 * - 使用WEB方式发送消息
 */
internal suspend fun GroupConversationViewModel.PicSendErrorHandler(
    chatMessage: ChatParseMessage,
    it: Throwable
) {
    reportError(it)
    sendParsedMessage(chatMessage, "WEB")
}
