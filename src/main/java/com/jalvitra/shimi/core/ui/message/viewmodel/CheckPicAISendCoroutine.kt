/*
 * Sends a picture to an AI chat through the web API, then saves the result as a sent message
 * through MessageManager.saveSentMessage. The server reply updates the bean balance and received
 * cash, and supplies the business data attached to the message. The save callback either publishes
 * the message and updates the pending entry, or marks it failed with the "RONG_CLOUD" tag.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.beans.SendMsgBean
import com.jalvitra.shimi.comn.bean.forms.SendMsgAIForm
import com.jalvitra.shimi.comn.bean.message.ChatImageBean
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.ext.parseMessage
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.utils.BalanceUtils
import com.jalvitra.shimi.comn.utils.UserSession
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

internal suspend fun PrivateConversationViewModel.checkPicAISendCoroutine(
    userId: Long,
    btxt: String,
    content: String,
    thumbPic: String,
    message: ChatParseMessage
) {
    // unwrapRoot also receives the codes 1001, 1020 and 1011. If it throws, none of the steps
    // below run.
    val bean: SendMsgBean = socialApi.sendAiChatPicture(
        SendMsgAIForm(
            userId,
            btxt,
            modelInfo = content,
        )
    ).unwrapRoot(intArrayOf(1001, 1020, 1011))
    val mContent = ChatImageBean(remoteUrl = btxt, thumUrl = thumbPic)
    val chatSendBusiness = chatBusinessOf(bean)
    // A null currentUserInfo returns here, after the server call has already succeeded, so the
    // balance and cash updates below are skipped.
    val msg = MessageManager.buildMessage(
        userId.toString(),
        Conversation.ConversationType.PRIVATE,
        "Pic",
        mContent,
        currentUserInfo?:return,
        chatSendBusiness
    )
    BalanceUtils.updateBeans(bean.beans)
    // Setting value directly requires this coroutine to run on the main thread.
    receivedCashLiveData.value = bean.receivedCash
    MessageManager.saveSentMessage(userId.toString(), msg.content, object : RongIMClient.ResultCallback<Message>() {
        override fun onSuccess(t: Message) {
            chatMessageLiveData.value = t.parseMessage(message.mUUID)
            updateSentMessage(t, message.message)
        }

        override fun onError(e: RongIMClient.ErrorCode?) {
            // The rebuilt message takes the original id and the current user as sender, so
            // markSendFail refers to the pending entry.
            msg.messageId = message.messageId
            msg.senderUserId = UserSession.getUserId().toString()
            markSendFail(msg.parseMessage(message.mUUID), "RONG_CLOUD")
        }
    })
}
