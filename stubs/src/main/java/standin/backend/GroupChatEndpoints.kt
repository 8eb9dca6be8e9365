package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import io.rong.imlib.ImCloud
import standin.backend.LocalBackend.BusinessError
import standin.backend.LocalBackend.Call

// The family group chat over [AppServer.families]: entering a family, the server side of each
// message sent in its chat room (the message itself travels through the IM stand-in), recall,
// member refresh and the daily sign-in. A member is one listed in the family's "members"; others
// may enter and read but not send.

internal fun AppServer.groupChatEndpoints() {
    backend.on("social/family/info/enter") { call ->
        val me = user(call)
        val family = chatFamily(call.body.getLongValue("familyId"))
        val familyId = family.getLongValue("familyId")
        val members = chatMembers(family)
        JSONObject().fluentPut("familyInfo", JSONObject().fluentPut("familyId", familyId)
            .fluentPut("familyName", family.getString("familyName")).fluentPut("coverPic", family.getString("coverPic"))
            .fluentPut("familyLevel", 1).fluentPut("numText", "${members.size}人").fluentPut("onlineNum", members.size))
            .fluentPut("userInfo", groupUser(me, family))
            .fluentPut("lastFamilyId", familyId)
            .fluentPut("redPacketList", openRedPackets(familyId, me)).fluentPut("adList", JSONArray()).fluentPut("quickReplyList", JSONArray())
            .fluentPut("living", voiceRoomLiving(familyId)).fluentPut("canManageAudioRoom", family.getLongValue("leaderId") == me.getLongValue("userId"))
            .fluentPut("openChatSearch", "False").fluentPut("beans", me.getLongValue("beans"))
    }
    backend.on("social/family/member/refresh") { call ->
        groupUser(user(call), chatFamily(call.body.getLongValue("familyId")))
    }
    for (kind in listOf("sendMsg", "sendPic", "sendVoice", "sendDice", "sendFinger")) {
        backend.on("social/family/chat/$kind") { call -> sendInFamily(call) }
    }
    backend.on("social/family/chat/recall") { call ->
        val me = user(call)
        val family = chatFamily(call.body.getString("targetId")?.toLongOrNull() ?: 0L)
        if (me.getLongValue("userId") !in chatMembers(family)) throw BusinessError(1602, "你还不是该家族成员")
        // op is the message's IM uid; the notice reaches every member in the room through the IM cloud.
        if (!ImCloud.recallAsServer(call.body.getString("op").orEmpty(), "${AppServer.IM_APP_KEY}_${me.getLongValue("userId")}")) {
            throw BusinessError(1603, "消息不存在")
        }
        null
    }
    backend.on("social/family/member/userCard") { call ->
        user(call)
        val family = chatFamily(call.body.getLongValue("familyId"))
        val target = users[call.body.getLongValue("userId")] ?: throw BusinessError(1301, "用户不存在")
        groupUser(target, family).fluentPut("imUserId", "${AppServer.IM_APP_KEY}_${target.getLongValue("userId")}")
    }
    backend.on("social/family/member/signIn") { call ->
        val me = user(call)
        val family = chatFamily(call.body.getLongValue("familyId"))
        if (me.getLongValue("userId") !in chatMembers(family)) throw BusinessError(1602, "你还不是该家族成员")
        val today = java.time.LocalDate.now().toString()
        @Suppress("UNCHECKED_CAST")
        val signed = family.getOrPut("signedIn") { HashMap<Long, String>() } as MutableMap<Long, String>
        if (signed[me.getLongValue("userId")] == today) throw BusinessError(1604, "今天已经签到过了")
        signed[me.getLongValue("userId")] = today
        JSONObject().fluentPut("contribution", SIGN_IN_CONTRIBUTION)
    }
}

/** Contribution a daily sign-in earns. */
internal const val SIGN_IN_CONTRIBUTION = 10

/** Records a message sent to the family's chat room; only members may send. */
private fun AppServer.sendInFamily(call: Call): JSONObject {
    val me = user(call)
    val family = chatFamily(call.body.getLongValue("targetId"))
    if (me.getLongValue("userId") !in chatMembers(family)) throw BusinessError(1602, "加入家族后才能发言")
    val msgId = java.util.UUID.randomUUID().toString()
    chatSent(family).add(JSONObject().fluentPut("msgId", msgId).fluentPut("userId", me.getLongValue("userId"))
        .fluentPut("content", call.body.getString("content").orEmpty()).fluentPut("extra", call.body.getString("extra"))
        .fluentPut("sentAt", System.currentTimeMillis()))
    return JSONObject().fluentPut("msgId", msgId).fluentPut("resultCode", "Pass").fluentPut("beans", me.getLongValue("beans"))
}

private fun AppServer.chatFamily(familyId: Long): JSONObject =
    families.firstOrNull { it.getLongValue("familyId") == familyId } ?: throw BusinessError(1601, "家族不存在")

@Suppress("UNCHECKED_CAST")
private fun chatMembers(family: JSONObject): MutableList<Long> = family["members"] as MutableList<Long>

@Suppress("UNCHECKED_CAST")
private fun chatSent(family: JSONObject): MutableList<JSONObject> =
    family.getOrPut("sentMessages") { ArrayList<JSONObject>() } as MutableList<JSONObject>

/** The user as the group chat shows them: their role in [family] and the family they belong to. */
private fun AppServer.groupUser(me: JSONObject, family: JSONObject): JSONObject {
    val userId = me.getLongValue("userId")
    val own = families.firstOrNull { userId in chatMembers(it) }
    val role = when {
        family.getLongValue("leaderId") == userId -> "Leader"
        userId in chatMembers(family) -> "Member"
        else -> ""
    }
    return JSONObject().fluentPut("userId", userId).fluentPut("nickname", me.getString("nickname"))
        .fluentPut("headPic", me.getString("headPic")).fluentPut("sex", me.getString("sex"))
        .fluentPut("age", me.getIntValue("age")).fluentPut("city", me.getString("city"))
        .fluentPut("familyId", family.getLongValue("familyId")).fluentPut("familyRole", role)
        .fluentPut("myFamilyId", own?.getLongValue("familyId") ?: 0L)
        .fluentPut("hasJoin", if (userId in chatMembers(family)) "True" else "False")
        .fluentPut("canMentionAll", role == "Leader").fluentPut("canRecallOtherMsg", role == "Leader")
}
