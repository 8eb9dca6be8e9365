package com.jalvitra.shimi.comn.bean.message

import com.jalvitra.shimi.comn.bean.MentionUserInfo
import com.jalvitra.shimi.comn.bean.TplBean
import com.jalvitra.shimi.comn.bean.beans.ChatQuoteInfo

import java.io.Serializable

/**
 * Business data sent along with a chat message: the server's msgId, the cash charged to the
 * sender (presentCash) and credited to the receiver (receivedCash), the chat-up flags, the tips
 * template, the quoted post and the @-mentioned users. Travels inside CommonMessage, so it keeps
 * the single no-arg constructor fastjson needs; ChatBusiness(msgId = ...) goes through invoke.
 */
class ChatBusiness : Serializable {
    var msgId: String = ""
    var presentCash: String = ""
    var receivedCash: String = ""

    // Text after the refund note when an unanswered paid message expires, e.g. "退回".
    var expiredText: String = ""

    // A chat-up sent with a free chat-up card.
    var freeChatUp: Boolean = false

    // The message is a chat-up greeting; receiverTips is the hint shown to the receiver.
    var isChatUp: Boolean = false
    var receiverTips: String = ""
    var tipsInfo: TplBean? = null
    var quoteInfo: ChatQuoteInfo? = null

    // Sent by the system on the user's behalf.
    var systemChat: Boolean = false

    // Inserted locally, never sent through the IM.
    var isSimulate: Boolean = false
    var mentionUserList: List<MentionUserInfo> = ArrayList()

    companion object {
        operator fun invoke(
            msgId: String = "",
            presentCash: String = "",
            receivedCash: String = "",
            expiredText: String = "",
            freeChatUp: Boolean = false,
            isChatUp: Boolean = false,
            receiverTips: String = "",
            tipsInfo: TplBean? = null,
            quoteInfo: ChatQuoteInfo? = null,
            systemChat: Boolean = false,
            isSimulate: Boolean = false,
            mentionUserList: List<MentionUserInfo> = ArrayList(),
        ): ChatBusiness = ChatBusiness().also {
            it.msgId = msgId
            it.presentCash = presentCash
            it.receivedCash = receivedCash
            it.expiredText = expiredText
            it.freeChatUp = freeChatUp
            it.isChatUp = isChatUp
            it.receiverTips = receiverTips
            it.tipsInfo = tipsInfo
            it.quoteInfo = quoteInfo
            it.systemChat = systemChat
            it.isSimulate = isSimulate
            it.mentionUserList = mentionUserList
        }
    }
}
