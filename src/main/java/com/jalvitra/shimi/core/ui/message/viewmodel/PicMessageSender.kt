/*
 * Sends an image to a family chat room. It calls the server with the image content first, and only
 * if that response unwraps to a SendMsgBean does it build a "Pic" chat-room message and hand it to
 * MessageManager.sendMessage. The outcome then arrives through PicMessageSendCallback.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.beans.SendMsgBean
import com.jalvitra.shimi.comn.bean.forms.SendGroupMsgForm
import com.jalvitra.shimi.comn.bean.message.ChatImageBean
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.MessageManager
import io.rong.imlib.model.Conversation

/**
 * PicMessageSender
 *
 * - 调用接口
 * - 处理返回数据
 * - 构造消息
 * - 发送消息，结果回调处理
 */
internal suspend fun GroupConversationViewModel.PicMessageSender(
    chatMessage: ChatParseMessage,
    content: String,
    extra: String
) {
    // targetId must be numeric; a non-number throws NumberFormatException before any request is
    // made.
    val familyId = chatMessage.targetId.toLong()
    //调用接口
    val response = socialApi.sendFamilyPicture(SendGroupMsgForm(familyId, content))
    //处理返回数据
    val sendMsgBean = response.unwrapRoot<SendMsgBean>(intArrayOf(1001, 1020, 1601, 1602, 1011))
    // The same content string serves as the server payload and as the image's remoteUrl.
    val messageContent = ChatImageBean(remoteUrl = content, extra = extra)
    val chatBusiness = buildChatBusiness(sendMsgBean)
    //构造消息
    val customPicMessage = MessageManager.buildMessage(
        familyId.toString(),
        Conversation.ConversationType.CHATROOM,
        "Pic",
        messageContent,
        TotalUserInfo(chatUser),
        chatBusiness
    )
    //发送消息，结果回调处理
    MessageManager.sendMessage(customPicMessage, PicMessageSendCallback(this, chatMessage))
}
