/*
 * Handles a failed expression-animation send. The group variant logs the error and then calls
 * sendFallback tagged "WEB", but only when a local message exists. The private variant marks the
 * message failed with the same tag, then forwards the error with false.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.message.ChatParseMessage

internal class SendFingerErrorHandler(
    private val model: GroupConversationViewModel,
    private val message: ChatParseMessage?,
) {

    suspend operator fun invoke(throwable: Throwable) {
        model.logSendError(throwable)
        val chatMessage = message ?: return
        model.sendFallback(chatMessage, "WEB")
    }
}

internal suspend fun SendFingerErrorHandler(
    model: PrivateConversationViewModel,
    parsedMessage: ChatParseMessage,
    throwable: Throwable
) {
    model.markSendFail(parsedMessage, "WEB")
    model.handleSendError(throwable, false)
}
