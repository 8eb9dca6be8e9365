/*
 * Waits 200 ms, then selects the message's target and refreshes the conversation list.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import kotlinx.coroutines.delay

internal suspend fun MessageViewModelRegisterMessageProcess(
    model: MessageViewModel,
    message: ChatParseMessage
) {
    delay(200L)
    model.selectTarget(message.targetId)
    model.refreshConversationList()
}
