package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.message.ChatParseMessage

internal class SendTextMsgAiErrorHandler(
    private val model: PrivateConversationViewModel,
    private val message: ChatParseMessage
) {

    fun handle(error: Throwable) {
        model.markSendFail(message, "WEB")
        // Counts as energy-out only for a positive message id with a non-empty failType.
        val isEnergyOut = message.messageId > 0 && !message.failType.isNullOrEmpty()
        model.handleSendError(error, isEnergyOut)
    }

}
