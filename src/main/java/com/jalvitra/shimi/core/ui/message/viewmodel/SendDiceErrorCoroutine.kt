/*
 * Handles a failed group dice send: it reports the throwable through the model, then resends the
 * local message through sendChatMessage labelled "WEB".
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.message.ChatParseMessage

class SendDiceErrorCoroutine(
    private val model: GroupConversationViewModel,
    private val message: ChatParseMessage
) {
    suspend operator fun invoke(throwable: Throwable) {
        model.reportSendError(throwable)
        model.sendChatMessage(message, "WEB")
    }
}
