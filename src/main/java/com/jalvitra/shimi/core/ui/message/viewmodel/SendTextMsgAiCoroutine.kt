package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.forms.SendMsgAIForm
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.utils.BalanceUtils
import io.rong.imlib.model.Conversation

internal class SendTextMsgAiCoroutine(
    private val model: PrivateConversationViewModel,
    private val messageId: Long,
    private val text: String,
    private val info: TotalUserInfo,
    private val message: ChatParseMessage
) {

    suspend fun send() {
        val apiResponse =
            model.socialApi.sendAiChatMessage(SendMsgAIForm(messageId, text))
        //刷新余额
        val bean = apiResponse.unwrapRoot(intArrayOf(1001, 1020, 1011))
        BalanceUtils.updateBeans(bean.beans)
        // This assigns value directly rather than posting it, so send must run on the main thread.
        model.receivedCashLiveData.value = bean.receivedCash
        val tipsInfo = bean.tipsInfo
        // A null or empty newContent falls back to the text the user typed.
        val newContent = if (bean.newContent.isNullOrEmpty()) text else bean.newContent!!
        val business = model.chatBusinessOf(bean)
        val realMessage = MessageManager.buildMessage(
            messageId.toString(),
            Conversation.ConversationType.PRIVATE,
            "Text",
            newContent,
            info,
            business
        )
        // Uses the same messageId as the request form and the built message.
        MessageManager.saveSentMessage(
            messageId.toString(),
            realMessage.content,
            SendMessageResultCallback(model, message, tipsInfo)
        )
    }

}
