/*
 * Sends a voice message to a friend in two stages: a server request carrying the clip's URL,
 * duration and any quote info, then the matching message over the chat channel. The server
 * response sets the balance, received cash and voice ticket count before the chat message is
 * built. SendResultListener gets the final chat-channel result for the original parsed message.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.beans.PropBean
import com.jalvitra.shimi.comn.bean.beans.SendMsgBean
import com.jalvitra.shimi.comn.bean.forms.SendMsgForm
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.bean.message.ChatVoiceBean
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.utils.BalanceUtils
import io.rong.imlib.model.Conversation

/** 发送语音消息 */
internal class SendVoiceAction(
    private val model: PrivateConversationViewModel,
    private val userId: Long,
    private val bean: ChatVoiceBean,
    private val chatMessage: ChatParseMessage
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Without a current user, no chat-channel message can be built, so nothing is sent.
        val me = model.currentUserInfo ?: throw IllegalStateException("current user info is missing")
        // quoteType and quoteId are both null when the view model has no quoteInfo.
        val form = SendMsgForm(userId,
            voiceUrl = bean.remoteUrl,
            voiceMinute = bean.duration,
            quoteType = model.quoteInfo?.quoteType,
            quoteId = model.quoteInfo?.postId
        )
        val root = model.socialApi.sendFriendVoice(form)
        val body = root.unwrapRoot<SendMsgBean>(intArrayOf(1001, 1020, 1011))
        BalanceUtils.refreshBalance()
        BalanceUtils.updateBeans(body.beans)
        model.receivedCashLiveData.value = body.receivedCash
        // The prop state is replaced by a PropBean built from the returned voiceTicketCnt alone.
        model.propLiveData.value = PropBean(body.voiceTicketCnt)
        val chatBusiness = model.chatBusinessOf(body)
        // The server send and both balance updates have already happened by now.
        val message = MessageManager.buildMessage(
            userId.toString(), Conversation.ConversationType.PRIVATE, "Audio", bean, me, chatBusiness
        )
        MessageManager.sendMessage(message, SendResultListener(model, chatMessage))
    }
}
