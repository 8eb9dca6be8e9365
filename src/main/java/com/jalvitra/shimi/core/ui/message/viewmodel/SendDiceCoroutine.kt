/*
 * Sends a dice expression either in a group chat room (the class) or in a private conversation
 * (the top-level function). Both call the social API's dice endpoint and unwrap the SendMsgBean
 * reply. Each then builds an "Expression_Animation" message with business data derived from that
 * reply and hands it to MessageManager.sendMessage. The group version handles the send result
 * inline. The private version also refreshes balance, received cash and prop count, and delegates
 * the send result to ExpressionSendCallback.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.beans.SendMsgBean
import com.jalvitra.shimi.comn.bean.forms.SendGroupMsgForm
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.bean.message.ExpressionAnimationBean
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.ext.parseMessage
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.MessageManager
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import com.jalvitra.shimi.comn.bean.beans.PropBean
import com.jalvitra.shimi.comn.bean.forms.SendMsgForm
import com.jalvitra.shimi.comn.utils.BalanceUtils

class SendDiceCoroutine(
    private val model: GroupConversationViewModel,
    private val groupId: Long,
    private val content: String,
    private val expression: ExpressionAnimationBean,
    private val chatMessage: ChatParseMessage
) {
    suspend operator fun invoke() {
        val form = SendGroupMsgForm(groupId, content)
        val root = model.socialApi.sendFamilyDice(form)
        val data = root.unwrapRoot<SendMsgBean>(intArrayOf(1001, 1020, 1601, 1602, 1011))
        val business = model.buildBusiness(data)
        val msg = MessageManager.buildMessage(
            groupId.toString(),
            Conversation.ConversationType.CHATROOM,
            "Expression_Animation",
            expression,
            TotalUserInfo(model.getUserId()),
            business
        )
        // Code -1 resends the parsed message through sendChatMessage labelled "RONG_CLOUD", code 2
        // publishes it to singleMessageLiveData, and other codes are ignored. Both branches keep
        // the original chatMessage's mUUID.
        MessageManager.sendMessage(msg) { code: Int, msg: Message ->
            when (code) {
                -1 -> {
                    model.sendChatMessage(msg.parseMessage(chatMessage.mUUID), "RONG_CLOUD")
                }

                2 -> {
                    // Assigning value rather than posting means this callback must run on the main
                    // thread.
                    model.singleMessageLiveData.value = msg.parseMessage(chatMessage.mUUID)
                }
            }
        }
    }
}

internal suspend fun SendDiceCoroutine(
    model: PrivateConversationViewModel,
    targetId: Long,
    content: String,
    animationBean: ExpressionAnimationBean,
    parsedMessage: ChatParseMessage
) {

    // Quote fields come from model.quoteInfo and are null when no quote is set.
    val form = SendMsgForm(
        targetId = targetId,
        content = content,
        quoteType = model.quoteInfo?.quoteType,
        quoteId = model.quoteInfo?.postId
    )
    val result = model.socialApi.sendFriendDice(form).unwrapRoot<SendMsgBean>(intArrayOf(1001, 1020, 1011))
    // Balance, received cash and prop count are updated from the server reply before the message
    // is built, so they change even if the later send fails.
    BalanceUtils.updateBeans(result.beans)
    model.receivedCashLiveData.value = result.receivedCash
    model.propLiveData.value = PropBean(result.voiceTicketCnt)
    val business = model.chatBusinessOf(result)
    val message = MessageManager.buildMessage(
        targetId = targetId.toString(),
        conversationType = Conversation.ConversationType.PRIVATE,
        type = "Expression_Animation",
        customBean = animationBean,
        totalUser = model.currentUserInfo ?: return,
        business = business
    )
    MessageManager.sendMessage(message, ExpressionSendCallback(model, parsedMessage))
}
