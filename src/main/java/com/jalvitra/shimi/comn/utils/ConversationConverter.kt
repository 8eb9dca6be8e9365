package com.jalvitra.shimi.comn.utils

import android.net.Uri
import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.bean.LocalConversation
import com.jalvitra.shimi.comn.bean.beans.RoomUserChatExtra
import com.jalvitra.shimi.comn.bean.beans.TargetUserObj
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.manager.MessageManager
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.HQVoiceMessage
import io.rong.message.ImageMessage
import io.rong.message.TextMessage

/**
 * IM 消息、会话与本地用户模型之间的转换
 */
object ConversationConverter {

    val instance: ConversationConverter
        get() = this

    private const val EXTRA_ANIMATION_STARTED = "MSG_ANIMATION_STARTED"

    // Ids below this are reserved for system senders.
    private const val SYSTEM_ID_MAX = 10000L

    /**
     * Parses an IM message into the chat model; the parsing of content by type lives in
     * ChatParseMessage.
     */
    fun toChatParseMessage(message: Message): ChatParseMessage = ChatParseMessage(message)

    fun toLocalConversation(conversation: Conversation): LocalConversation = LocalConversation(conversation)

    /**
     * The signed-in user as a chat user, for the sender side of outgoing messages.
     */
    fun getCurrentUser(): ChatUser {
        return ChatUser(UserSession.getUserId()).apply {
            imUserId = MessageManager.getImUserId()
            nickname = UserSession.getNickname()
            headPic = UserSession.getHeadPic()
            sex = UserSession.getSex()
        }
    }

    /**
     * Numeric id of a sender id written either as "123" or as "appKey_123"; null when there is
     * none or it is not a number.
     */
    fun parseSendId(message: Message): Long? = parseId(message.senderUserId)

    private fun parseId(userId: String?): Long? {
        if (userId.isNullOrEmpty()) return null
        return userId.substringAfterLast('_').toLongOrNull()
    }

    /**
     * Whether the id (plain or IM form) is the signed-in user.
     */
    fun isSelf(userId: String?): Boolean {
        if (userId.isNullOrEmpty()) return false
        if (userId == MessageManager.getImUserId()) return true
        val id = parseId(userId) ?: return false
        return id == UserSession.getUserId()
    }

    /**
     * Senders with a non-numeric id or a reserved small id are system accounts.
     */
    fun isSystemUserId(userId: String?): Boolean {
        val id = parseId(userId) ?: return true
        return id in 0 until SYSTEM_ID_MAX
    }

    /**
     * Marks a dice / guess / animation message as played in its extra JSON and stores the extra
     * locally, so it does not animate again.
     */
    fun markAsRead(message: Message) {
        val extra = JsonUtils.toJson(ChatUtils.putToJsonMap(message.extra, EXTRA_ANIMATION_STARTED, true))
        message.extra = extra
        if (message.messageId > 0) {
            MessageManager.setMessageExtra2(message.messageId, extra)
        }
    }

    /**
     * Points a voice message at the downloaded remote file.
     */
    fun attachVoiceUrl(message: Message, url: String) {
        val content = message.content as? HQVoiceMessage ?: return
        content.mediaUrl = Uri.parse(UrlHelper.resolveUrl(url))
    }

    fun toChatUser(extra: RoomUserChatExtra): ChatUser {
        return ChatUser(extra.userId).apply {
            imUserId = extra.imUserId
            nickname = extra.nickname
            headPic = extra.headPic
            headFrame = extra.headFrame
            sex = extra.sex
        }
    }

    fun toRoomUserChatExtra(user: ChatUser): RoomUserChatExtra {
        return RoomUserChatExtra().apply {
            userId = user.userId
            imUserId = user.imUserId ?: ""
            nickname = user.nickname ?: ""
            headPic = user.headPic ?: ""
            headFrame = user.headFrame ?: ""
            sex = user.sex ?: ""
            stranger = user.stranger
        }
    }

    fun toTargetUserObj(user: ChatUser): TargetUserObj {
        return TargetUserObj().apply {
            userId = user.userId
            imUserId = user.imUserId ?: ""
            nickname = user.nickname ?: ""
            headPic = user.headPic ?: ""
            headFrame = user.headFrame ?: ""
            sex = user.sex ?: ""
            stranger = user.stranger
        }
    }

    /**
     * Push text for a standard IM message: the text itself, or a type label.
     */
    fun messageContent(content: MessageContent?): String {
        return when (content) {
            is TextMessage -> content.content.orEmpty()
            is ImageMessage -> "[图片]"
            is HQVoiceMessage -> "[语音]"
            else -> "[消息]"
        }
    }

    /**
     * Push text for the app's own message type.
     */
    fun commonMessageContent(content: MessageContent): String = "[消息]"
}
