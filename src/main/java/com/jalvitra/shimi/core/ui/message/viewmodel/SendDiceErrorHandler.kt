/*
 * Handles a failed dice send by marking the parsed message failed with source "WEB", then passing
 * the throwable to handleSendError with false.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.message.ChatParseMessage

internal suspend fun SendDiceErrorHandler(
    model: PrivateConversationViewModel,
    parsedMessage: ChatParseMessage,
    throwable: Throwable
) {
    model.markSendFail(parsedMessage, "WEB")
    model.handleSendError(throwable, false)
}
