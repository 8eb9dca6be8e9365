/*
 * Marks the holder failed with the WEB tag, then calls handleSendError. Its flag is true only if
 * messageId is positive and failType, read after markSendFail, is non-empty.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.message.ChatParseMessage

internal suspend fun PrivateConversationViewModel.sendTextMsgErrorHandler(
    chatParseMessageHolder: ChatParseMessage,
    ex: Throwable
) {
    markSendFail(chatParseMessageHolder, "WEB")
    handleSendError(
        ex,
        chatParseMessageHolder.messageId > 0 &&
            !chatParseMessageHolder.failType.isNullOrEmpty()
    )
}
