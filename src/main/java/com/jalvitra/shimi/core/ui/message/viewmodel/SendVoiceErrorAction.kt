/*
 * Handles a failed voice send by marking the chat message as a failed "WEB" send and passing the
 * error to the view model. When the current user is known, it rebuilds an Audio message that
 * carries the original message id and the logged-in sender, and parses it with the original mUUID.
 * Without a current user, it marks the original parsed message directly.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.bean.message.ChatVoiceBean
import com.jalvitra.shimi.comn.ext.parseMessage
import com.jalvitra.shimi.comn.manager.MessageManager
import io.rong.imlib.model.Conversation
import com.jalvitra.shimi.comn.utils.UserSession

internal class SendVoiceErrorAction(
    private val userId: Long,
    private val bean: ChatVoiceBean,
    private val model: PrivateConversationViewModel,
    private val chatMessage: ChatParseMessage
) : suspend (Throwable) -> Unit {
    override suspend fun invoke(t: Throwable) {
        val me = model.currentUserInfo ?: run {
            // reported is true only for a positive messageId together with a non-empty failType;
            // for example, an id of 0 gives false whatever the failType is.
            val reported = chatMessage.messageId > 0 && !chatMessage.failType.isNullOrEmpty()
            model.markSendFail(chatMessage, "WEB")
            model.handleSendError(t, reported)
            return
        }
        val message = MessageManager.buildMessage(
            userId.toString(), Conversation.ConversationType.PRIVATE, "Audio", bean, me
        ).apply {
            messageId = chatMessage.messageId
            senderUserId = UserSession.getUserId().toString()
        }
        model.markSendFail(message.parseMessage(chatMessage.mUUID), "WEB")
        val reported = chatMessage.messageId > 0 && !chatMessage.failType.isNullOrEmpty()
        model.handleSendError(t, reported)
    }
}
