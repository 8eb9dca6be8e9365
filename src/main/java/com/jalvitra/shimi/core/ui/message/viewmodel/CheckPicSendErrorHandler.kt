/*
 * Marks a friend picture send as failed after the web request throws. It rebuilds the image
 * message without business data, gives it the original id and the current user as sender, and tags
 * the failure "WEB". The throwable then goes to handleSendError.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.message.ChatImageBean
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.ext.parseMessage
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.utils.UserSession
import io.rong.imlib.model.Conversation

internal fun PrivateConversationViewModel.checkPicSendErrorHandler(
    throwable: Throwable,
    btxt: String,
    thumbPic: String,
    userId: Long,
    message: ChatParseMessage
) {
    val mContent = ChatImageBean(remoteUrl = btxt, thumUrl = thumbPic)
    val msg = MessageManager.buildMessage(
        userId.toString(),
        Conversation.ConversationType.PRIVATE,
        "Pic",
        mContent,
        currentUserInfo?:return,
    )
    msg.messageId = message.messageId
    msg.senderUserId = UserSession.getUserId().toString()
    markSendFail(msg.parseMessage(message.mUUID), "WEB")
    // The second argument is true only for a message that has a positive id and a non-empty
    // failType.
    handleSendError(throwable, message.messageId > 0 && !message.failType.isNullOrEmpty())
}
