package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.message.ChatParseMessage

class SendTextMsgAiErrorHandler(
    private val model: PrivateConversationViewModel,
    private val message: ChatParseMessage
) {

    fun handle(error: Throwable) {
        model.markMessageFailed(message, "WEB")
        // Read after markMessageFailed; true only with a positive messageId and a non-empty
        // failType.
        val isEnergyOut = message.messageId > 0 && !message.failType.isNullOrEmpty()
        model.handleAiSendError(error, isEnergyOut)
    }

}
