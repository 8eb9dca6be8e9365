/*
 * Marks an AI picture send as failed after the web request throws. It rebuilds the image message
 * from the same URLs and marks it failed with the "WEB" tag, then passes the throwable to
 * handleSendError.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.message.ChatImageBean
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.ext.parseMessage
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.utils.UserSession
import io.rong.imlib.model.Conversation

internal fun PrivateConversationViewModel.checkPicAIErrorHandler(
    throwable: Throwable,
    btxt: String,
    thumbPic: String,
    userId: Long,
    message: ChatParseMessage
) {
    val mContent = ChatImageBean(remoteUrl = btxt, thumUrl = thumbPic)
    // If currentUserInfo is null, the function returns without marking anything or reporting the
    // error.
    val msg = MessageManager.buildMessage(
        userId.toString(),
        Conversation.ConversationType.PRIVATE,
        "Pic",
        mContent,
        currentUserInfo?:return)
    msg.messageId = message.messageId
    msg.senderUserId = UserSession.getUserId().toString()
    markSendFail(msg.parseMessage(message.mUUID), "WEB")
    // The flag is true only when the message already has a positive id and a non-empty failType.
    handleSendError(throwable, message.messageId > 0 && !message.failType.isNullOrEmpty())
}
