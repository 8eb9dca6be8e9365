package com.jalvitra.shimi.comn.bean.message

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.bean.TplBean
import com.jalvitra.shimi.comn.bean.beans.MsgStyle
import com.jalvitra.shimi.comn.bean.beans.RoomUserChatExtra
import com.jalvitra.shimi.comn.bean.beans.ShowParams
import com.jalvitra.shimi.comn.bean.beans.TargetUserObj
import com.jalvitra.shimi.comn.constant.MessageType
import com.jalvitra.shimi.comn.helper.TemplateParser
import com.jalvitra.shimi.comn.utils.UserSession

import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.HQVoiceMessage
import io.rong.message.ImageMessage
import io.rong.message.RecallNotificationMessage
import io.rong.message.TextMessage

import java.util.UUID

/**
 * An IM message as the chat lists show it: the business type (MessageType), the body parsed into
 * its bean, both users, the business data and the display slot. The IM fields are read through
 * from message, so status changes made on it show here too.
 *
 * msgDisplayType: 1 received, 2 sent by the current user, 3 system line, 4 custom card.
 */
class ChatParseMessage(val message: Message) : Comparable<ChatParseMessage> {

    val msgType: String

    // String for text types, else the bean MessageType.resolveClass names; null when unparsable.
    val content: Any?
    val userInfo: TotalUserInfo
    val business: ChatBusiness
    val msgStyle: MsgStyle?
    val tipsInfo: TplBean?

    // Who may see a chat room message; null for other messages.
    val showParams: ShowParams?
    val msgDisplayType: Int

    // Local key of this item in the lists; kept when the sent message is parsed again.
    var mUUID: String = defaultUuid(message)

    // "UPLOAD", "WEB" or "RONG_CLOUD" once sending failed, read back from the message extra.
    var failType: String? = readLocalExtra(message.extra)?.getString(EXTRA_FAIL_TYPE)

    // True while this voice message is playing.
    var play: Boolean = false

    val messageId: Int get() = message.messageId
    val targetId: String get() = message.targetId.orEmpty()
    val senderUserId: String get() = message.senderUserId.orEmpty()
    val sentTime: Long get() = message.sentTime
    val sentStatus: Message.SentStatus? get() = message.sentStatus
    val messageDirection: Message.MessageDirection? get() = message.messageDirection
    val uId: String get() = message.uId.orEmpty()
    val receivedStatus: Message.ReceivedStatus
        get() = message.receivedStatus ?: Message.ReceivedStatus(0).also { message.receivedStatus = it }

    // Inserted locally rather than received.
    val simulate: Boolean get() = business.isSimulate

    /** Lists sort oldest first, by sent time. */
    override fun compareTo(other: ChatParseMessage): Int = sentTime.compareTo(other.sentTime)

    init {
        var type = MessageType.errorMessage
        var body: Any? = ""
        var users = TotalUserInfo()
        var biz = ChatBusiness()
        var params: ShowParams? = null
        var style: MsgStyle? = null
        when (val c: MessageContent? = message.content) {
            is CommonMessage -> {
                type = c.type
                body = parseContent(type, c.content)
                users = c.user ?: TotalUserInfo()
                biz = c.business ?: ChatBusiness()
                style = users.sender.msgStyle
            }
            is CustomMessage -> {
                type = c.type
                body = parseContent(type, c.context)
            }
            is ChatRoomCommandMessage -> {
                type = c.type
                val item = firstCommandData(c.data)
                body = parseCommandContent(type, item)
                params = item?.let { toObject(it, ShowParams::class.java) }
            }
            is TextMessage -> {
                type = MessageType.text
                body = c.content.orEmpty()
            }
            is ImageMessage -> {
                type = MessageType.pic
                body = ChatImageBean(
                    localUrl = c.localUri?.path.orEmpty(),
                    remoteUrl = c.remoteUri?.toString().orEmpty(),
                    thumUrl = c.thumUri?.path.orEmpty()
                )
            }
            is HQVoiceMessage -> {
                type = MessageType.audio
                body = ChatVoiceBean(
                    remoteUrl = c.mediaUrl?.toString().orEmpty(),
                    localPath = c.localPath?.path.orEmpty(),
                    duration = c.duration.toLong()
                )
            }
            is RecallNotificationMessage -> {
                type = MessageType.recallMessage
                body = c.recallContent ?: "撤回了一条消息"
            }
        }
        // Every type but CommonMessage carries its users and business in the extra JSON.
        val content = message.content
        if (content != null && content !is CommonMessage) {
            readRoomExtra(content.extra)?.let { extra ->
                users = TotalUserInfo(toChatUser(extra), extra.targetUserObj?.let { toChatUser(it) } ?: ChatUser())
                biz = toBusiness(extra)
                style = extra.extraAttribute?.chatBubble
                users.sender.msgStyle = style
            }
        }
        if (body is ExpressionAnimationBean) {
            body.played = readLocalExtra(message.extra)?.getBooleanValue(EXTRA_ANIMATION_STARTED) == true
        }
        msgType = type
        this.content = body
        userInfo = users
        business = biz
        msgStyle = style
        tipsInfo = biz.tipsInfo
        showParams = params
        msgDisplayType = displayTypeOf(type, isMine(message))
    }

    companion object {
        private const val EXTRA_FAIL_TYPE = "MSG_FAIL_TYPE"
        private const val EXTRA_ANIMATION_STARTED = "MSG_ANIMATION_STARTED"

        // Types drawn as a centred system line.
        private val SYSTEM_TYPES = setOf(
            MessageType.systemMessage,
            MessageType.intimateAttention,
            MessageType.redPacket,
            MessageType.recallMessage,
            MessageType.errorMessage,
        )

        // Types drawn as a card without a bubble.
        private val CARD_TYPES = setOf(MessageType.dynamic, MessageType.aiChatTips)

        /**
         * The body JSON of a message of the given type as the bean MessageType.resolveClass names;
         * text types give the string itself. null when the JSON does not fit the bean.
         */
        fun parseContent(type: String, json: String?): Any? {
            val cls = MessageType.resolveClass(type)
            if (cls == String::class.java) return unquote(json.orEmpty())
            if (json.isNullOrEmpty()) return null
            return try {
                if (cls == TplBean::class.java) TemplateParser.parse(json) else JSON.parseObject(json, cls)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /** A JSON string literal without its quotes; any other text as it is. */
        private fun unquote(text: String): String {
            if (!text.startsWith("\"")) return text
            return try {
                JSON.parse(text) as? String ?: text
            } catch (e: Exception) {
                text
            }
        }

        /** The data object of the first BaseData item of a chat room command. */
        private fun firstCommandData(data: String?): JSONObject? {
            if (data.isNullOrEmpty()) return null
            return try {
                val first = (JSON.parse(data) as? JSONArray)?.getJSONObject(0) ?: return null
                first["data"] as? JSONObject
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * The body of a chat room command: a template is the data object itself, any other bean
         * its "context" object, text the "context" string.
         */
        private fun parseCommandContent(type: String, data: JSONObject?): Any? {
            data ?: return null
            val cls = MessageType.resolveClass(type)
            return when (cls) {
                String::class.java -> data.getString("context").orEmpty()
                TplBean::class.java -> try {
                    TemplateParser.parse(data.toJSONString())
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                else -> data.getJSONObject("context")?.let { toObject(it, cls) }
            }
        }

        private fun <T> toObject(json: JSONObject, cls: Class<T>): T? = try {
            JSON.toJavaObject(json, cls)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        private fun readRoomExtra(json: String?): RoomUserChatExtra? {
            if (json.isNullOrEmpty()) return null
            return try {
                JSON.parseObject(json, RoomUserChatExtra::class.java)
            } catch (e: Exception) {
                null
            }
        }

        /** The local extra of a message (flags kept on the device), as a JSON object. */
        private fun readLocalExtra(json: String?): JSONObject? {
            if (json.isNullOrEmpty()) return null
            return try {
                JSON.parseObject(json)
            } catch (e: Exception) {
                null
            }
        }

        private fun toChatUser(extra: RoomUserChatExtra) = ChatUser(
            userId = extra.userId,
            nickname = extra.nickname,
            headPic = extra.headPic,
            headFrame = extra.headFrame,
            sex = extra.sex,
            imUserId = extra.imUserId,
        )

        private fun toChatUser(target: TargetUserObj) = ChatUser(
            userId = target.userId,
            nickname = target.nickname,
            headPic = target.headPic,
            headFrame = target.headFrame,
            sex = target.sex,
            imUserId = target.imUserId,
        )

        private fun toBusiness(extra: RoomUserChatExtra): ChatBusiness {
            val target = extra.targetUserObj
            val attribute = extra.extraAttribute
            return ChatBusiness(
                msgId = extra.msgId,
                presentCash = target?.presentCash.orEmpty(),
                receivedCash = target?.receivedCash.orEmpty(),
                expiredText = target?.expiredText.orEmpty(),
                freeChatUp = target?.freeChatUp == true,
                tipsInfo = target?.tipsInfo,
                quoteInfo = attribute?.quoteInfo,
                systemChat = attribute?.systemChat == true,
                isSimulate = attribute?.isSimulate == true,
            )
        }

        private fun defaultUuid(message: Message): String {
            val uId = message.uId
            return when {
                !uId.isNullOrEmpty() -> uId
                message.messageId > 0 -> "local_${message.messageId}"
                else -> UUID.randomUUID().toString()
            }
        }

        /** Sent from this device, or by the signed-in user from another one. */
        private fun isMine(message: Message): Boolean {
            if (message.messageDirection == Message.MessageDirection.SEND) return true
            val sender = message.senderUserId
            if (sender.isNullOrEmpty()) return false
            val self = UserSession.getUserId()
            return self != 0L && sender.substringAfterLast('_') == self.toString()
        }

        private fun displayTypeOf(type: String, mine: Boolean): Int = when {
            type in SYSTEM_TYPES -> 3
            // The sender sees an invite as a "已邀请对方…" line, the receiver as a card.
            type == MessageType.messageInvite && mine -> 3
            type in CARD_TYPES -> 4
            mine -> 2
            else -> 1
        }
    }
}
