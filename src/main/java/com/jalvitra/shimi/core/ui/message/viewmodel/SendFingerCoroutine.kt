package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.beans.SendMsgBean
import com.jalvitra.shimi.comn.bean.forms.SendGroupMsgForm
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.bean.message.ExpressionAnimationBean
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.MessageManager
import io.rong.imlib.model.Conversation

/**
 * Sends a finger message in two steps. The server call runs first, and the IM message is then
 * built from its reply.
 */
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
        // A body of any other type throws ClassCastException here, so no IM message is built or
        // sent.
        val fingerBean = body as SendMsgBean
        val business = model.buildChatBusiness(fingerBean)
        // The room id becomes the IM target id, sent as a PRIVATE conversation.
        val sendMessage = MessageManager.buildMessage(
            roomId.toString(),
            Conversation.ConversationType.CHATROOM,
            "Expression_Animation",
            expression,
            TotalUserInfo(model.chatUser),
            business,
        )
        // SendFingerResultCallback decides the outcome by result code.
        MessageManager.sendMessage(sendMessage, SendFingerResultCallback(model, chatMessage)::handleResult)
    }
}
