/*
 * Posts a group text message to the server first, then acts on the result code. For pass, the
 * message is rebuilt with server business data and relayed through the IM SDK. For only, the
 * existing local message is just marked sent. The view model supplies the API service, the current
 * user, the business payload and the LiveData to update.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.forms.SendGroupMsgForm
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.constant.PromptKeys
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.MessageManager
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

/**
 * 职责：发送群文本消息的核心逻辑。
 * 边界：仅处理发送请求与回调分发，不持有 LiveData 字段。
 */
class SendMsgAction(
    private val model: GroupConversationViewModel,
    private val targetId: Long,
    private val content: String,
    private val extra: String?,
    private val message: Message,
    private val chatMessage: ChatParseMessage,
) {
    suspend operator fun invoke() {
        val dto = model.apiService().sendFamilyMessage(SendGroupMsgForm(targetId, content, extra = extra))
        // These result codes are handed to unwrapRoot together with the DTO.
        val response = dto.unwrapRoot(intArrayOf(1001, 1020, 1601, 1602, 1011))
        // Read before branching so that the pass branch can give it to the send callback.
        val tipsInfo = response.tipsInfo
        // Any resultCode other than pass or only leaves the message and the LiveData untouched.
        if (response.resultCode == PromptKeys.pass) {
            val info = model.createChatBusiness(response)
            // A fresh local message is built as a CHATROOM conversation of type Text for this
            // targetId, with the current user's info and the business payload attached.
            val localMessage = MessageManager.buildMessage(
                targetId.toString(), Conversation.ConversationType.CHATROOM, "Text", content,
                TotalUserInfo(model.currentUserInfo()), info
            )
            // The IM send is asynchronous, so its outcome arrives later in handleResult, together
            // with the original chatMessage and tipsInfo.
            MessageManager.sendMessage(localMessage, TemplateMessageCallback(model, chatMessage, tipsInfo)::handleResult)
        } else if (response.resultCode == PromptKeys.only) {
            // No IM send happens in this branch: the status is set to SENT and chatMessage is
            // re-published so observers refresh it.
            message.sentStatus = Message.SentStatus.SENT
            model.updatedMessageData().value = chatMessage
        }
    }
}
