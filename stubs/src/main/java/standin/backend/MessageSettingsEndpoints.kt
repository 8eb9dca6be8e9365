package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError
import java.util.WeakHashMap

// The message settings (reminders, auto strike-up, call answering and the prices a user asks for messages and
// calls), the quick replies (greetings) and the common words of each user, kept with the user's account.

private const val REPLY_LIMIT = 10
private const val HOT_COUNT = 10
private const val FEE_REFUSED = 1601
private const val REPLY_REFUSED = 1602
private const val WORDS_REFUSED = 1603

/** The prices users may choose from (each a list of coin amounts); empty until an operator sets them. */
class FeeOptions {
    val msgFees = ArrayList<String>()
    val voiceFees = ArrayList<String>()
    val videoFees = ArrayList<String>()
}

private val feeOptions = WeakHashMap<AppServer, FeeOptions>()
private val nextIds = WeakHashMap<AppServer, LongArray>()

val AppServer.fees: FeeOptions get() = synchronized(feeOptions) { feeOptions.getOrPut(this) { FeeOptions() } }

private fun AppServer.nextId(): Long = synchronized(nextIds) { nextIds.getOrPut(this) { longArrayOf(0) }.let { ++it[0] } }

/** The user's settings, made with their defaults on first use. */
fun messageSettings(user: JSONObject): JSONObject = user.getJSONObject("messageSettings") ?: JSONObject()
    .fluentPut("msgRemind", true).fluentPut("redPacketMsg", "False").fluentPut("voiceAnswer", true).fluentPut("videoAnswer", true)
    .fluentPut("msgFee", "").fluentPut("voiceFee", "").fluentPut("videoFee", "").also { user["messageSettings"] = it }

private fun list(user: JSONObject, key: String): JSONArray = user.getJSONArray(key) ?: JSONArray().also { user[key] = it }

internal fun AppServer.messageSettingsEndpoints() {
    backend.on("social/user/message/settings") { call ->
        val settings = messageSettings(user(call))
        fun options(fees: List<String>) = JSONArray(fees.map { JSONObject().fluentPut("fee", it) })
        JSONObject(LinkedHashMap(settings)).fluentPut("showFee", fees.msgFees.isNotEmpty() || fees.voiceFees.isNotEmpty() || fees.videoFees.isNotEmpty())
            .fluentPut("showChatUp", true).fluentPut("exchangeUrl", "")
            .fluentPut("msgFeeDetailList", options(fees.msgFees)).fluentPut("voiceFeeDetailList", options(fees.voiceFees))
            .fluentPut("videoFeeDetailList", options(fees.videoFees))
    }
    backend.on("social/user/message/updateSettings") { call ->
        val settings = messageSettings(user(call))
        val body = call.body
        fun flag(key: String, into: String = key) = body.getString(key)?.let { settings[into] = it == "True" }
        fun fee(key: String, options: List<String>) = body.getString(key)?.let {
            if (it !in options) throw BusinessError(FEE_REFUSED, "该价格不可选")
            settings[key] = it
        }
        flag("msgRemind")
        flag("voiceAnswer")
        flag("videoAnswer")
        body.getString("redRedPacket")?.let { settings["redPacketMsg"] = if (it == "True") "True" else "False" }
        fee("msgFee", fees.msgFees)
        fee("voiceFee", fees.voiceFees)
        fee("videoFee", fees.videoFees)
        for (key in listOf("privateMsgFee", "foldMsg", "answer", "privateMsgRemind", "followRemind", "videoMatch")) {
            body[key]?.let { settings[key] = it }
        }
        null
    }

    // Quick replies: at most REPLY_LIMIT each; the hot ones are the replies most users keep.
    backend.on("social/friend/quickReply/list") { call ->
        JSONObject().fluentPut("list", JSONArray(list(user(call), "quickReplies").reversed()))
            .fluentPut("tipList", JSONArray()).fluentPut("replyNumLimit", REPLY_LIMIT)
    }
    backend.on("social/friend/quickReply/add") { call ->
        val replies = list(user(call), "quickReplies")
        val content = call.body.getString("content").orEmpty().trim()
        if (content.isEmpty()) throw BusinessError(REPLY_REFUSED, "招呼语不能为空")
        if (replies.size >= REPLY_LIMIT) throw BusinessError(REPLY_REFUSED, "最多只可添加${REPLY_LIMIT}条招呼语")
        if (replies.any { (it as JSONObject).getString("content") == content }) throw BusinessError(REPLY_REFUSED, "该招呼语已添加")
        JSONObject().fluentPut("replyId", nextId()).fluentPut("content", content).also { replies.add(it) }
    }
    backend.on("social/friend/quickReply/delete") { call ->
        val id = call.body.getLongValue("replyId")
        if (!list(user(call), "quickReplies").removeIf { (it as JSONObject).getLongValue("replyId") == id }) {
            throw BusinessError(REPLY_REFUSED, "招呼语不存在")
        }
        null
    }
    backend.on("social/friend/quickReply/hot") { call ->
        user(call)
        val counts = users.values.flatMap { u -> (u.getJSONArray("quickReplies") ?: JSONArray()).map { (it as JSONObject).getString("content") }.distinct() }
            .groupingBy { it }.eachCount()
        val hot = counts.entries.sortedByDescending { it.value }.take(HOT_COUNT).map { JSONObject().fluentPut("content", it.key) }
        JSONObject().fluentPut("list", JSONArray(hot)).fluentPut("tipList", JSONArray()).fluentPut("replyNumLimit", REPLY_LIMIT)
    }
    backend.on("social/friend/quickReply/random") { call ->
        list(user(call), "quickReplies").shuffled().firstOrNull()
    }

    // Common words of the chat input.
    backend.on("social/friend/chatwords/list") { call ->
        JSONObject().fluentPut("list", JSONArray(list(user(call), "chatWords"))).fluentPut("hasMore", false)
    }
    backend.on("social/friend/chatwords/add") { call ->
        val words = call.body.getString("words").orEmpty().trim()
        if (words.isEmpty()) throw BusinessError(WORDS_REFUSED, "常用语不能为空")
        list(user(call), "chatWords").add(JSONObject().fluentPut("wordsId", nextId()).fluentPut("wordsContent", words))
        null
    }
    backend.on("social/friend/chatwords/update") { call ->
        val words = call.body.getString("words").orEmpty().trim()
        if (words.isEmpty()) throw BusinessError(WORDS_REFUSED, "常用语不能为空")
        val item = list(user(call), "chatWords").map { it as JSONObject }.firstOrNull { it.getLongValue("wordsId") == call.body.getLongValue("wordsId") }
            ?: throw BusinessError(WORDS_REFUSED, "常用语不存在")
        item["wordsContent"] = words
        null
    }
    backend.on("social/friend/chatwords/del") { call ->
        val id = call.body.getLongValue("wordsId")
        if (!list(user(call), "chatWords").removeIf { (it as JSONObject).getLongValue("wordsId") == id }) {
            throw BusinessError(WORDS_REFUSED, "常用语不存在")
        }
        null
    }
}
