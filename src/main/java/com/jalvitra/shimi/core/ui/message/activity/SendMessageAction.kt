/*
 * A deferred send: when invoked, it passes the message captured at construction to the chat view
 * model's sendChatMessage.
 */
package com.jalvitra.shimi.core.ui.message.activity

import com.jalvitra.shimi.comn.bean.message.ChatParseMessage

class SendMessageAction(
    private val activity: PrivateConversationActivity,
    private val message: ChatParseMessage
) : () -> Unit {
    override fun invoke() {
        activity.chatViewModel.sendChatMessage(message)
    }
}
