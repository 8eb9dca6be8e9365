/*
 * Sends an expression-animation message in two steps: first a server call whose response supplies
 * business data, then an IM message of type "Expression_Animation" built from that data and sent
 * through MessageManager. The class handles a family chat room through GroupConversationViewModel
 * and reports the result to SendFingerResultCallback. The top-level function handles a private
 * conversation through PrivateConversationViewModel; it also updates the bean balance, received
 * cash and prop count, and reports to SendFingerCallback. In both paths the server call runs
 * first, because its result becomes the message's business payload.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.beans.SendMsgBean
import com.jalvitra.shimi.comn.bean.forms.SendGroupMsgForm
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.bean.message.ExpressionAnimationBean
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.MessageManager
import io.rong.imlib.model.Conversation
import com.jalvitra.shimi.comn.bean.beans.PropBean
import com.jalvitra.shimi.comn.bean.forms.SendMsgForm
import com.jalvitra.shimi.comn.utils.BalanceUtils

internal class SendFingerCoroutine(
    private val model: GroupConversationViewModel,
    private val roomId: Long,
    private val content: String,
    private val expression: ExpressionAnimationBean,
    private val chatMessage: ChatParseMessage,
) {

    suspend operator fun invoke() {
        val apiBean = model.socialApi.sendFamilyFinger(
            SendGroupMsgForm(roomId, content)
        )
        val body = apiBean.unwrapRoot(intArrayOf(
            1001,
            1020,
            1601,
            1602,
            1011,
        ))
        val business = model.buildChatBusiness(body)
        val sendMessage = MessageManager.buildMessage(
            roomId.toString(),
            Conversation.ConversationType.CHATROOM,
            "Expression_Animation",
            expression,
            TotalUserInfo(model.chatUser),
            business,
        )
        // handleResult is passed as a function reference, so each send gets its own callback bound
        // to this chatMessage.
        MessageManager.sendMessage(sendMessage, SendFingerResultCallback(model, chatMessage)::handleResult)
    }
}

internal suspend fun SendFingerCoroutine(
    model: PrivateConversationViewModel,
    targetId: Long,
    content: String,
    animationBean: ExpressionAnimationBean,
    parsedMessage: ChatParseMessage
) {
    // Both quote fields come from model.quoteInfo and are null when no quote is set.
    val form = SendMsgForm(
        targetId = targetId,
        content = content,
        quoteType = model.quoteInfo?.quoteType,
        quoteId = model.quoteInfo?.postId
    )
    // The private path types the result as SendMsgBean, and its fields feed the balance, cash and
    // prop updates below.
    val result = model.socialApi.sendFriendFinger(form).unwrapRoot<SendMsgBean>(intArrayOf(1001, 1020, 1011))
    BalanceUtils.updateBeans(result.beans)
    model.receivedCashLiveData.value = result.receivedCash
    model.propLiveData.value = PropBean(result.voiceTicketCnt)
    val business = model.chatBusinessOf(result)
    // If currentUserInfo is null, the function returns at the totalUser argument. This happens
    // after the server call and the balance and live-data updates, so no IM message is sent.
    val message = MessageManager.buildMessage(
        targetId = targetId.toString(),
        conversationType = Conversation.ConversationType.PRIVATE,
        type = "Expression_Animation",
        customBean = animationBean,
        totalUser = model.currentUserInfo ?: return,
        business = business
    )
    MessageManager.sendMessage(message, SendFingerCallback(model, parsedMessage))
}
