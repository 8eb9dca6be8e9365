/*
 * Sends a friend picture through the web API, optionally quoting quoteInfo, and then hands the
 * built message to MessageManager.sendMessage. The server reply updates the bean balance, received
 * cash and the voice ticket count before the message is sent. Delivery results come back through
 * PrivateMessageSendCallback.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.beans.PropBean
import com.jalvitra.shimi.comn.bean.beans.SendMsgBean
import com.jalvitra.shimi.comn.bean.forms.SendMsgForm
import com.jalvitra.shimi.comn.bean.message.ChatImageBean
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.utils.BalanceUtils
import io.rong.imlib.model.Conversation

internal suspend fun PrivateConversationViewModel.checkPicSendCoroutine(
    userId: Long,
    btxt: String,
    content: String,
    thumbPic: String,
    message: ChatParseMessage
) {
    // If unwrapRoot throws for this reply, onPicSent and everything after it is skipped.
    val bean: SendMsgBean = socialApi.sendFriendPicture(
        SendMsgForm(
            targetId = userId,
            content = btxt,
            quoteType = quoteInfo?.quoteType,
            quoteId = quoteInfo?.postId,
            modelInfo = content
        )
    ).unwrapRoot(intArrayOf(1001, 1020, 1011))
    onPicSent()
    val mContent = ChatImageBean(remoteUrl = btxt, thumUrl = thumbPic)
    val chatSendBusiness = chatBusinessOf(bean)
    val msg = MessageManager.buildMessage(
        userId.toString(),
        Conversation.ConversationType.PRIVATE,
        "Pic",
        mContent,
        currentUserInfo?:return,
        chatSendBusiness
    )
    BalanceUtils.updateBeans(bean.beans)
    receivedCashLiveData.value = bean.receivedCash
    // This replaces propLiveData with a PropBean that sets only the voice ticket count.
    propLiveData.value = PropBean(voiceTicketCnt = bean.voiceTicketCnt)
    MessageManager.sendMessage(msg, PrivateMessageSendCallback(this, message))
}
