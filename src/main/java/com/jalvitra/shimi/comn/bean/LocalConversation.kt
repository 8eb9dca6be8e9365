package com.jalvitra.shimi.comn.bean

import com.alibaba.fastjson.JSON
import com.jalvitra.shimi.comn.bean.beans.RoomUserChatExtra
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.bean.message.CommonMessage
import com.jalvitra.shimi.comn.bean.message.CustomMessage
import com.jalvitra.shimi.comn.constant.ConversionContentType
import com.jalvitra.shimi.comn.constant.MessageType
import com.jalvitra.shimi.comn.utils.UserSession

import io.rong.imlib.model.Conversation
import io.rong.imlib.model.MessageContent
import io.rong.message.HQVoiceMessage
import io.rong.message.ImageMessage
import io.rong.message.RecallNotificationMessage
import io.rong.message.TextMessage

/**
 * A conversation row of the message list: the IM conversation, the other user as far as the
 * latest message tells it (replaced by the cached user when one is found), and the latest
 * message as a one-line text. content is null when there is no latest message.
 */
class LocalConversation(val conversation: Conversation) {

    val targetId: String get() = conversation.targetId.orEmpty()

    var showUserInfo: ChatUser? = null
    var contentType: ConversionContentType = ConversionContentType.NormalText
    var content: Any? = null

    // Time of the latest message in milliseconds, 0 when unknown.
    var recentTime: Long = conversation.sentTime

    // The latest message was sent by the system on the user's behalf.
    var systemChat: Boolean = false

    init {
        conversation.latestMessage?.let { latest ->
            content = summaryOf(latest)
            readUsers(latest)
        }
    }

    private fun readUsers(latest: MessageContent) {
        val self = UserSession.getUserId()
        if (latest is CommonMessage) {
            val users = latest.user
            if (users != null) {
                showUserInfo = if (users.sender.userId == self) users.receiver else users.sender
            }
            systemChat = latest.business?.systemChat == true
            return
        }
        val extra = readExtra(latest.extra) ?: return
        systemChat = extra.extraAttribute?.systemChat == true
        val target = extra.targetUserObj
        showUserInfo = if (extra.userId == self && target != null) {
            ChatUser(
                userId = target.userId, nickname = target.nickname, headPic = target.headPic,
                headFrame = target.headFrame, sex = target.sex, imUserId = target.imUserId, stranger = target.stranger
            )
        } else {
            ChatUser(
                userId = extra.userId, nickname = extra.nickname, headPic = extra.headPic,
                headFrame = extra.headFrame, sex = extra.sex, imUserId = extra.imUserId, stranger = extra.stranger
            )
        }
    }

    private fun readExtra(json: String?): RoomUserChatExtra? {
        if (json.isNullOrEmpty()) return null
        return try {
            JSON.parseObject(json, RoomUserChatExtra::class.java)
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        /** The latest message as the list shows it: the text itself or a type label. */
        fun summaryOf(latest: MessageContent): String = when (latest) {
            is TextMessage -> latest.content.orEmpty()
            is ImageMessage -> "[图片]"
            is HQVoiceMessage -> "[语音]"
            is RecallNotificationMessage -> latest.recallContent ?: "撤回了一条消息"
            is CommonMessage -> typeSummary(latest.type, latest.content)
            is CustomMessage -> typeSummary(latest.type, latest.context)
            else -> "[消息]"
        }

        private fun typeSummary(type: String, json: String): String = when (type) {
            MessageType.text -> ChatParseMessage.parseContent(type, json) as? String ?: ""
            MessageType.pic -> "[图片]"
            MessageType.audio, MessageType.aiVoiceText -> "[语音]"
            MessageType.gift -> "[礼物]"
            MessageType.expressionAnimation, MessageType.expressionImage -> "[表情]"
            MessageType.phoneRecord -> "[通话]"
            MessageType.messageInvite, MessageType.familyInvite -> "[邀请]"
            MessageType.redPacket, MessageType.groupRedPacket -> "[红包]"
            MessageType.redPacketRainInvite -> "[红包雨]"
            MessageType.dynamic -> "[动态]"
            MessageType.sendRoom -> "[传送门]"
            MessageType.systemMessage ->
                (ChatParseMessage.parseContent(type, json) as? TplBean)?.preProcess()?.display ?: "[消息]"
            else -> "[消息]"
        }
    }
}
