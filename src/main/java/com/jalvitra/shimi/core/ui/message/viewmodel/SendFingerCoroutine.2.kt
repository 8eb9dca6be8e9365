package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.beans.PropBean
import com.jalvitra.shimi.comn.bean.beans.SendMsgBean
import com.jalvitra.shimi.comn.bean.forms.SendMsgForm
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.bean.message.ExpressionAnimationBean
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.utils.BalanceUtils

import io.rong.imlib.model.Conversation

internal suspend fun SendFingerCoroutine(
    model: PrivateConversationViewModel,
    targetId: Long,
    content: String,
    animationBean: ExpressionAnimationBean,
    parsedMessage: ChatParseMessage
) {
    // Both quote fields are null when no quote is active.
    val form = SendMsgForm(
        targetId = targetId,
        content = content,
        quoteType = model.currentQuote?.quoteType,
        quoteId = model.currentQuote?.postId
    )
    // A throw here skips every state update below and the send itself.
    val result = model.socialApi().sendFriendFinger(form).unwrapRoot<SendMsgBean>(intArrayOf(1001, 1020, 1011))
    BalanceUtils.updateBeans(result.beans)
    model.receivedCash.value = result.receivedCash
    model.voiceTicket.value = PropBean(result.voiceTicketCnt)
    val business = model.buildChatBusiness(result)
    // Balances, cash and voice tickets are already updated by now. A null currentUserInfo()
    // returns without sending and without reporting a failure.
    val message = MessageManager.buildMessage(
        targetId = targetId.toString(),
        conversationType = Conversation.ConversationType.PRIVATE,
        name = "Expression_Animation",
        extra = animationBean,
        userInfo = model.currentUserInfo() ?: return,
        chatBusiness = business
    )
    MessageManager.sendMessage(message, SendFingerCallback(model, parsedMessage))
}
