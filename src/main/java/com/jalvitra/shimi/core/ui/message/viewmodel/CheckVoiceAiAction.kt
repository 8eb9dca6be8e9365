/*
 * Sends a recorded voice clip to the AI chat endpoint, then stores the returned transcription in
 * the private conversation as a text message. After unwrapping the response it updates the beans
 * balance and the received-cash state, and only then builds the chat message. If no current user
 * is known it stops after those updates, so nothing is saved locally.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.beans.SendMsgBean
import com.jalvitra.shimi.comn.bean.forms.SendMsgAIForm
import com.jalvitra.shimi.comn.bean.message.ChatVoiceBean
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.utils.BalanceUtils
import io.rong.imlib.model.Conversation

internal class CheckVoiceAiAction(
    private val model: PrivateConversationViewModel,
    private val userId: Long,
    private val bean: ChatVoiceBean
) : suspend () -> Unit {
    override suspend fun invoke() {
        val form = SendMsgAIForm(
            userId, bean = bean.remoteUrl, bountiful = bean.duration
        )
        val root = model.socialApi.sendAiChatVoice(form)
        // The same code set, 1001, 1020 and 1011, is passed to unwrapRoot in SendVoiceAction.
        val body = root.unwrapRoot<SendMsgBean>(intArrayOf(1001, 1020, 1011))
        BalanceUtils.updateBeans(body.beans)
        model.receivedCashLiveData.value = body.receivedCash
        val chatBusiness = model.chatBusinessOf(body)
        val me = model.currentUserInfo ?: return
        // The body's audioText becomes the content of a "Text" message to the same user, and
        // SendAudioTextCallback reports the save result back to the view model.
        val message = MessageManager.buildMessage(
            userId.toString(), Conversation.ConversationType.PRIVATE, "Text",
            body.audioText, me, chatBusiness
        )
        // 以文本消息发送语音转写内容
        MessageManager.saveSentMessage(
            userId.toString(), message.content, SendAudioTextCallback(model, message)
        )
    }
}
