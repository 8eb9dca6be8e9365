/*
 * Sends a meme to a family chat room. The social API is called first, and its SendMsgBean supplies
 * the new beans and bond data. The message then goes out through MessageManager as a CHATROOM
 * message, and the result is reported via onMessageSendFailed or messageSent.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.beans.SendMsgBean
import com.jalvitra.shimi.comn.bean.beans.SingleInternetMeme
import com.jalvitra.shimi.comn.bean.forms.SendGroupMsgForm
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.ext.parseMessage
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.utils.BalanceUtils

import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

internal suspend fun GroupConversationViewModel.requestCheckMeteCoroutine(
    srcMsg: ChatParseMessage,
    conversationMete: String
) {
    // toLong throws if targetId is not numeric, before any request is made.
    val targetId = srcMsg.targetId.toLong()
    val bean = socialApi.sendFamilyPicture(
        SendGroupMsgForm(
            targetId,
            conversationMete,
            mediaUrl = "ShanMeng"
        )
    ).unwrapRoot<SendMsgBean>(intArrayOf(1001, 1020, 1011))
    // Beans are updated before the message is sent, so the balance changes even if the later send
    // fails.
    BalanceUtils.updateBeans(bean.beans)
    // srcMsg.content must be a SingleInternetMeme; any other content type throws
    // ClassCastException here.
    val mineMessage = MessageManager.buildMessage(
            targetId.toString(),
            Conversation.ConversationType.CHATROOM,
            "Expression_Image",
        srcMsg.content as SingleInternetMeme,
            TotalUserInfo(chatUser),
            buildMyBond(bean)
        )
    // Only codes -1 and 2 are handled; any other code is ignored. Both branches tag the parsed
    // message with srcMsg.mUUID.
    MessageManager.sendMessage(mineMessage) { errorCode: Int, message: Message ->
        when (errorCode) {
            -1 -> onMessageSendFailed(message.parseMessage(srcMsg.mUUID), "RONG_CLOUD")
            2 -> messageSent.postValue(message.parseMessage(srcMsg.mUUID))
        }
    }
}
