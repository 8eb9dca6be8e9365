package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError

// The AI characters' endpoints over the accounts of [AppServer]: characters users create (kept in memory,
// private to their creator until reviewed, and no review runs here), the hall list, and AI voice calls.

/** Characters per page of the hall. */
private const val AI_PAGE_SIZE = 20

/** Fields of an AI character the app sends and reads (AIBean). */
private val AI_FIELDS = listOf(
    "nickName", "headPic", "sex", "birthday", "intro", "prologue", "tags", "marriageStatus", "marriageStatusStr",
    "education", "professionId", "profession", "voiceId", "voiceName", "character", "hobby", "speakStyle", "coverList"
)

/** The voices the AI service offers (its configuration): id to name. */
private val AI_VOICES = listOf("v_soft" to "温柔女声", "v_bright" to "元气少女", "v_calm" to "沉稳男声")

internal fun AppServer.aiEndpoints() {
    val calls = HashMap<Long, JSONObject>()
    // Above the app's user id range (ChatUtils.USER_ID_BASE + USER_ID_SPAN): the app tells AI characters by id.
    var nextRobotId = 1100000001L
    var nextCallId = 1L
    var nextCoverId = 1L

    /** [robotId] if [me] may see it: reviewed characters, and the creator's own. */
    fun visible(me: JSONObject, robotId: Long): JSONObject {
        val robot = robots[robotId]
        if (robot == null || !(robot.getBooleanValue("reviewed") || robot.getLongValue("ownerId") == me.getLongValue("userId")))
            throw BusinessError(1301, "AI角色不存在")
        return robot
    }

    fun owned(me: JSONObject, robotId: Long): JSONObject {
        val robot = visible(me, robotId)
        if (robot.getLongValue("ownerId") != me.getLongValue("userId")) throw BusinessError(1303, "只能修改自己创建的AI")
        return robot
    }

    backend.on("social/ai/robot/create") { call ->
        val me = user(call)
        if (call.body.getString("nickName").isNullOrBlank()) throw BusinessError(1201, "昵称不能为空")
        val robotId = nextRobotId++
        val robot = JSONObject().fluentPut("robotId", robotId).fluentPut("ownerId", me.getLongValue("userId"))
            .fluentPut("reviewed", false).fluentPut("chatCount", 0)
        for (key in AI_FIELDS) call.body[key]?.let { robot[key] = it }
        robots[robotId] = robot
        JSONObject().fluentPut("robotId", robotId)
    }
    backend.on("social/ai/robot/list") { call ->
        val me = user(call)
        val shown = robots.values.filter { it.getBooleanValue("reviewed") || it.getLongValue("ownerId") == me.getLongValue("userId") }
            .sortedByDescending { it.getLongValue("robotId") }
        val start = call.body.getIntValue("offset").coerceIn(0, shown.size)
        val end = (start + AI_PAGE_SIZE).coerceAtMost(shown.size)
        val list = JSONArray()
        shown.subList(start, end).forEach { list.add(aiBean(it)) }
        JSONObject().fluentPut("list", list).fluentPut("hasMore", end < shown.size).fluentPut("isPull", start == 0)
    }
    backend.on("social/ai/robot/robotInfo") { call -> aiBean(visible(user(call), call.body.getLongValue("robotId"))) }
    backend.on("social/ai/robot/edit") { call ->
        val robot = owned(user(call), call.body.getLongValue("robotId"))
        for (key in AI_FIELDS) call.body[key]?.let { robot[key] = it }
        null
    }
    backend.on("social/ai/robot/delete") { call ->
        owned(user(call), call.body.getLongValue("robotId"))
        robots.remove(call.body.getLongValue("robotId"))
        null
    }
    backend.on("social/ai/robot/myRobots") { call ->
        val me = user(call)
        val list = JSONArray()
        robots.values.filter { it.getLongValue("ownerId") == me.getLongValue("userId") }
            .sortedByDescending { it.getLongValue("robotId") }.forEach { list.add(aiBean(it)) }
        JSONObject().fluentPut("list", list)
    }
    // The tag template: every tag the characters carry, per kind, in first-seen order.
    backend.on("social/ai/robot/cfg/tags") { call ->
        user(call)
        fun used(key: String) = robots.values.flatMap { it.getString(key).orEmpty().split(",") }
            .map { it.trim() }.filter { it.isNotEmpty() }.distinct().joinToString(",")
        JSONObject().fluentPut("characterTags", used("character")).fluentPut("hobbyTags", used("hobby"))
            .fluentPut("speakStyleTags", used("speakStyle"))
    }
    backend.on("social/ai/robot/cfg/voiceList") { call ->
        user(call)
        val system = JSONArray()
        AI_VOICES.forEach { (id, name) -> system.add(JSONObject().fluentPut("voiceId", id).fluentPut("voiceName", name)) }
        JSONObject().fluentPut("systemVoiceList", system).fluentPut("userVoiceList", JSONArray())
    }
    // Text check of a custom tag: blank or longer than a tag may be is refused.
    backend.on("social/safe/text/check") { call ->
        user(call)
        val text = call.body.getString("content") ?: call.body.getString("text")
        if (text.isNullOrBlank() || text.trim().length > 10) throw BusinessError(1305, "文案不合规")
        null
    }
    // A cover of the creator's character: coverId names the one to replace (or, without coverPic, delete).
    backend.on("social/ai/robot/cfg/cover/updateCover") { call ->
        val robot = owned(user(call), call.body.getLongValue("robotId"))
        val covers = (robot["coverList"] as? JSONArray) ?: JSONArray().also { robot["coverList"] = it }
        val coverId = call.body.getLongValue("coverId")
        val pic = call.body.getString("coverPic").orEmpty()
        val old = covers.map { it as JSONObject }.firstOrNull { coverId != 0L && it.getLongValue("coverId") == coverId }
        when {
            old != null && pic.isEmpty() -> covers.remove(old)
            old != null -> old["coverPic"] = pic
            pic.isNotEmpty() -> covers.add(JSONObject().fluentPut("coverId", nextCoverId++).fluentPut("coverPic", pic))
        }
        JSONObject().fluentPut("coverId", old?.getLongValue("coverId") ?: (nextCoverId - 1)).fluentPut("coverPic", pic)
    }
    backend.on("social/ai/netcall/create") { call ->
        val me = user(call)
        val robot = visible(me, call.body.getLongValue("robotId"))
        val callId = nextCallId++
        calls[callId] = JSONObject().fluentPut("userId", me.getLongValue("userId")).fluentPut("robotId", robot.getLongValue("robotId"))
            .fluentPut("startedAt", System.currentTimeMillis())
        robot["chatCount"] = robot.getIntValue("chatCount") + 1
        // The caller placed the call: no callerInfo (userId 0), the character is the receiver.
        JSONObject().fluentPut("callId", callId).fluentPut("callType", "Voice")
            .fluentPut("callerInfo", JSONObject())
            .fluentPut("receiverInfo", JSONObject().fluentPut("userId", robot.getLongValue("robotId"))
                .fluentPut("nickname", robot.getString("nickName").orEmpty()).fluentPut("headPic", robot.getString("headPic").orEmpty())
                .fluentPut("sex", robot.getString("sex").orEmpty()))
    }
    backend.on("social/ai/netcall/hangUp") { call ->
        val me = user(call)
        val started = calls.remove(call.body.getLongValue("callId"))
        if (started == null || started.getLongValue("userId") != me.getLongValue("userId")) throw BusinessError(1304, "通话不存在")
        JSONObject().fluentPut("duration", (System.currentTimeMillis() - started.getLongValue("startedAt")) / 1000)
            .fluentPut("billUserId", me.getLongValue("userId")).fluentPut("totalBeans", 0).fluentPut("presentCash", "")
    }
    // What the caller said in a call: taken for a live call of theirs; the character's spoken reply is the outside AI
    // voice service, which no stand-in has, so none comes.
    backend.on("social/ai/netcall/speak") { call ->
        val me = user(call)
        val started = calls[call.body.getLongValue("callId")]
        if (started == null || started.getLongValue("userId") != me.getLongValue("userId")) throw BusinessError(1304, "通话不存在")
        null
    }
}

/** [robot] as the app's AIBean. */
private fun aiBean(robot: JSONObject): JSONObject {
    val bean = JSONObject().fluentPut("robotId", robot.getLongValue("robotId")).fluentPut("chatCount", robot.getIntValue("chatCount"))
    for (key in AI_FIELDS) robot[key]?.let { bean[key] = it }
    return bean
}
