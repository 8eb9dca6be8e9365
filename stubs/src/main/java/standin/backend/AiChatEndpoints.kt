/*
 * Each handler finds the character through robot(), which refuses an unknown id or another user's
 * unreviewed one. A per user-and-character count in replies picks the next line as lines[n %
 * size], so with three lines the fourth reply repeats the first. initMsg speaks only while that
 * count is absent, and resetContext removes it so the opening comes again.
 */
package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import io.rong.imlib.ImCloud
import io.rong.imlib.model.Conversation
import io.rong.message.TextMessage
import standin.backend.LocalBackend.BusinessError
import standin.backend.LocalBackend.Call

// The private chat with an AI character ("social/ai/robot/chat/*") over [AppServer.robots]: the conversation
// basics, the opening line, and sends. The character answers over the IM link from its own profile (its
// opening line first, then what its intro and tags say), never by repeating what was sent.

private const val ROBOT_MISSING = 2501

internal fun AppServer.aiChatEndpoints() {
    /** Per user and character: how many replies the character has given since the last reset. */
    val replies = HashMap<String, Int>()

    fun robot(call: Call, key: String): JSONObject {
        val me = user(call)
        val robot = robots[call.body.getLongValue(key)]
        if (robot == null || !(robot.getBooleanValue("reviewed") || robot.getLongValue("ownerId") == me.getLongValue("userId")))
            throw BusinessError(ROBOT_MISSING, "AI角色不存在")
        return robot
    }

    fun imId(id: Long) = "${AppServer.IM_APP_KEY}_$id"

    /** The character's next line to [me]: the opening line, then its intro, then its tags in turn. */
    fun say(me: JSONObject, robot: JSONObject) {
        val key = "${me.getLongValue("userId")}-${robot.getLongValue("robotId")}"
        val n = replies[key] ?: 0
        replies[key] = n + 1
        val lines = listOfNotNull(
            robot.getString("prologue"), robot.getString("intro"),
            robot.getString("hobby")?.takeIf { it.isNotBlank() }?.let { "我喜欢${it}" },
            robot.getString("character")?.takeIf { it.isNotBlank() }?.let { "朋友都说我${it}" }
        ).filter { it.isNotBlank() }.ifEmpty { listOf("我是${robot.getString("nickName").orEmpty()}") }
        ImCloud.publish(imId(robot.getLongValue("robotId")), Conversation.ConversationType.PRIVATE,
            imId(me.getLongValue("userId")), TextMessage.obtain(lines[n % lines.size]))
    }

    fun sent(me: JSONObject, robot: JSONObject): JSONObject {
        robot["chatCount"] = robot.getIntValue("chatCount") + 1
        say(me, robot)
        return JSONObject().fluentPut("msgId", "${me.getLongValue("userId")}-${System.nanoTime()}").fluentPut("resultCode", "Pass")
            .fluentPut("beans", me.getLongValue("beans")).fluentPut("receivedCash", "").fluentPut("presentCash", "")
    }

    backend.on("social/ai/robot/chat/basic") { call ->
        val me = user(call)
        val robot = robot(call, "robotId")
        val meId = me.getLongValue("userId")
        val robotId = robot.getLongValue("robotId")
        JSONObject()
            .fluentPut("user", JSONObject().fluentPut("userId", meId).fluentPut("imUserId", imId(meId))
                .fluentPut("nickname", me.getString("nickname").orEmpty()).fluentPut("headPic", me.getString("headPic").orEmpty()))
            .fluentPut("friendUser", JSONObject().fluentPut("userId", robotId).fluentPut("imUserId", imId(robotId))
                .fluentPut("nickname", robot.getString("nickName").orEmpty()).fluentPut("headPic", robot.getString("headPic").orEmpty())
                .fluentPut("sex", robot.getString("sex").orEmpty()).fluentPut("userType", "AIRobot"))
            .fluentPut("intimate", JSONObject().fluentPut("intimateLevel", 0))
            .fluentPut("beans", me.getLongValue("beans"))
    }
    // The opening line, once per user and character.
    backend.on("social/ai/robot/chat/initMsg") { call ->
        val me = user(call)
        val robot = robot(call, "robotId")
        if (replies["${me.getLongValue("userId")}-${robot.getLongValue("robotId")}"] == null) say(me, robot)
        null
    }
    backend.on("social/ai/robot/chat/sendMsg") { call ->
        if (call.body.getString("content").isNullOrBlank()) throw BusinessError(1201, "内容不能为空")
        sent(user(call), robot(call, "targetId"))
    }
    backend.on("social/ai/robot/chat/sendPic") { call -> sent(user(call), robot(call, "targetId")) }
    backend.on("social/ai/robot/chat/sendVoice") { call ->
        sent(user(call), robot(call, "targetId")).fluentPut("audioText", "[语音]")
    }
    backend.on("social/ai/robot/chat/helpReply") { call ->
        val robot = robot(call, "robotId")
        JSONArray().apply {
            robot.getString("hobby")?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }?.forEach { add("你也喜欢${it}吗") }
            add("${robot.getString("nickName").orEmpty()}，你好")
        }
    }
    backend.on("social/ai/robot/chat/resetContext") { call ->
        val me = user(call)
        replies.remove("${me.getLongValue("userId")}-${robot(call, "robotId").getLongValue("robotId")}")
        null
    }
}
