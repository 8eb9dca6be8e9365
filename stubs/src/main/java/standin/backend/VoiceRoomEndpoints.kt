package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import io.rong.imlib.ImCloud
import io.rong.imlib.model.Conversation
import io.rong.message.CommandMessage
import standin.backend.LocalBackend.BusinessError
import standin.backend.LocalBackend.Call
import java.util.UUID

// The family voice room (social/family/live/*) and the family's online members, over [AppServer.families]: an open
// room is kept on its family under "voiceRoom" (title, notice, seats, music); a seat is {userId, lock, mute}, userId 0
// when empty. The RTC channel is the family id; tokens are issued here and not checked (RTC stand-in). The leader
// (or a user in the family's "managers", where roles are kept) manages the room; members take seats.

/** Seat counts the server offers for a new room; 0 or another count sent opens the default. */
private val MIC_COUNTS = listOf(4, 8)
private const val DEFAULT_MIC_COUNT = 8

/** Whether [familyId]'s voice room is open, for the family's enter answer. */
fun AppServer.voiceRoomLiving(familyId: Long): Boolean = voiceFamily(familyId)?.get("voiceRoom") != null

/** Whether [userId] may open, close and lock the seats of [familyId]'s room. */
fun AppServer.canManageVoiceRoom(familyId: Long, userId: Long): Boolean {
    val family = voiceFamily(familyId) ?: return false
    return family.getLongValue("leaderId") == userId || (family["managers"] as? Collection<*>)?.contains(userId) == true
}

internal fun AppServer.voiceRoomEndpoints() {
    backend.on("social/family/live/config") { call ->
        user(call)
        JSONObject().fluentPut("themeList", JSONArray(voiceRoomThemes.toList())).fluentPut("micCountList", MIC_COUNTS)
    }
    backend.on("social/family/live/start") { call ->
        val (family, userId) = managed(call)
        if (family["voiceRoom"] != null) throw BusinessError(1601, "语音房已开启")
        val count = call.body.getIntValue("micCount").takeIf { it in MIC_COUNTS } ?: DEFAULT_MIC_COUNT
        val seats = JSONArray()
        repeat(count) { seats.add(JSONObject().fluentPut("userId", 0L).fluentPut("lock", false).fluentPut("mute", false)) }
        family["voiceRoom"] = JSONObject().fluentPut("title", call.body.getString("roomTitle").orEmpty())
            .fluentPut("notice", call.body.getString("roomNotice").orEmpty()).fluentPut("seats", seats)
        token(userId)
    }
    backend.on("social/family/live/stop") { call ->
        managed(call).first.remove("voiceRoom")
        null
    }
    backend.on("social/family/live/updateTitle") { call ->
        val (family, _) = managed(call)
        room(family)["title"] = call.body.getString("roomTitle").orEmpty()
        null
    }
    backend.on("social/family/live/info") { call ->
        val (family, _) = member(call)
        val seats = seats(room(family))
        val list = JSONArray()
        seats.forEachIndexed { index, seat ->
            val userId = seat.getLongValue("userId")
            if (userId != 0L || seat.getBooleanValue("lock")) {
                list.add(memberBean(userId).fluentPut("micNo", index).fluentPut("lock", seat.getBooleanValue("lock"))
                    .fluentPut("mute", seat.getBooleanValue("mute")))
            }
        }
        JSONObject().fluentPut("familyId", family.getLongValue("familyId")).fluentPut("micCount", seats.size).fluentPut("micUserList", list)
    }
    backend.on("social/family/live/onMic") { call ->
        val (family, userId) = member(call)
        val seats = seats(room(family))
        if (seats.any { it.getLongValue("userId") == userId }) throw BusinessError(1604, "当前已在麦上")
        val index = if (call.body.containsKey("micNo") && call.body["micNo"] != null) {
            call.body.getIntValue("micNo").also { no ->
                val seat = seats.getOrNull(no) ?: throw BusinessError(1605, "麦位不存在")
                if (seat.getBooleanValue("lock")) throw BusinessError(1606, "该麦位已锁")
                if (seat.getLongValue("userId") != 0L) throw BusinessError(1607, "该麦位已有人")
            }
        } else {
            seats.indexOfFirst { it.getLongValue("userId") == 0L && !it.getBooleanValue("lock") }
                .takeIf { it >= 0 } ?: throw BusinessError(1608, "麦位已满")
        }
        seats[index].fluentPut("userId", userId).fluentPut("mute", false)
        token(userId)
    }
    backend.on("social/family/live/offMic") { call ->
        val (family, userId) = member(call)
        (family["voiceRoom"] as? JSONObject)?.let { room -> freeSeat(seats(room), userId) }
        token(userId)
    }
    backend.on("social/family/live/kickMic") { call ->
        val (family, _) = managed(call)
        if (!freeSeat(seats(room(family)), call.body.getLongValue("targetId"))) throw BusinessError(1609, "该用户不在麦上")
        null
    }
    backend.on("social/family/live/lockMic") { call -> lockSeat(call, true); null }
    backend.on("social/family/live/unlockMic") { call -> lockSeat(call, false); null }
    backend.on("social/family/live/markMute") { call ->
        val (family, userId) = member(call)
        val seat = seats(room(family)).firstOrNull { it.getLongValue("userId") == userId } ?: throw BusinessError(1609, "你不在麦上")
        seat["mute"] = call.body.getString("mute") == "True"
        null
    }
    backend.on("social/family/live/music") { call ->
        val (family, _) = member(call)
        room(family)["music"] = JSONObject().fluentPut("title", call.body.getString("title").orEmpty())
            .fluentPut("url", call.body.getString("url").orEmpty())
        null
    }
    backend.on("social/family/live/invite") { call ->
        val (family, userId) = member(call)
        room(family)
        val friendId = call.body.getLongValue("friendId")
        if (users[friendId] == null) throw BusinessError(1501, "用户不存在")
        // Put to the invited user as the server does: an IM command message with the "Event" InviteOnMicEvent.
        val data = JSONObject().fluentPut("eventCode", "InviteOnMicEvent")
            .fluentPut("data", JSONObject().fluentPut("roomId", family.getLongValue("familyId")))
        val item = JSONObject().fluentPut("msgType", "Event").fluentPut("msgId", UUID.randomUUID().toString()).fluentPut("data", data)
        ImCloud.publish("${AppServer.IM_APP_KEY}_$userId", Conversation.ConversationType.PRIVATE, "${AppServer.IM_APP_KEY}_$friendId",
            CommandMessage.obtain("InviteOnMic", JSONArray().fluentAdd(item).toJSONString()))
        null
    }
    // The members in the family's chat room, seated ones included, from the offset.
    backend.on("social/family/member/online") { call ->
        val (family, _) = member(call)
        val familyMembers = voiceMembers(family)
        val online = ImCloud.chatRoomMembers(family.getLongValue("familyId").toString())
            .mapNotNull { it.substringAfterLast('_').toLongOrNull() }.filter { it in familyMembers }
        val start = call.body.getIntValue("offset").coerceIn(0, online.size)
        val end = (start + 20).coerceAtMost(online.size)
        val list = JSONArray()
        online.subList(start, end).forEach { list.add(memberBean(it)) }
        JSONObject().fluentPut("list", list)
    }
}

private fun AppServer.voiceFamily(familyId: Long): JSONObject? = families.firstOrNull { it.getLongValue("familyId") == familyId }

@Suppress("UNCHECKED_CAST")
private fun voiceMembers(family: JSONObject): List<Long> = (family["members"] as? List<Long>).orEmpty()

/** The family of the call and the signed-in user, who must be a member of it. */
private fun AppServer.member(call: Call): Pair<JSONObject, Long> {
    val userId = user(call).getLongValue("userId")
    val family = voiceFamily(call.body.getLongValue("familyId")) ?: throw BusinessError(1405, "家族不存在")
    if (userId !in voiceMembers(family)) throw BusinessError(1406, "你不是该家族成员")
    return family to userId
}

/** As [member], for a user who may manage the room. */
private fun AppServer.managed(call: Call): Pair<JSONObject, Long> {
    val (family, userId) = member(call)
    if (!canManageVoiceRoom(family.getLongValue("familyId"), userId)) throw BusinessError(1610, "你没有管理语音房的权限")
    return family to userId
}

private fun room(family: JSONObject): JSONObject = family["voiceRoom"] as? JSONObject ?: throw BusinessError(1602, "语音房未开启")

private fun seats(room: JSONObject): List<JSONObject> = room.getJSONArray("seats").map { it as JSONObject }

/** Empties [userId]'s seat; false when the user holds none. */
private fun freeSeat(seats: List<JSONObject>, userId: Long): Boolean {
    val seat = seats.firstOrNull { it.getLongValue("userId") == userId } ?: return false
    seat.fluentPut("userId", 0L).fluentPut("mute", false)
    return true
}

private fun AppServer.lockSeat(call: Call, lock: Boolean) {
    val (family, _) = managed(call)
    val seat = seats(room(family)).getOrNull(call.body.getIntValue("micNo")) ?: throw BusinessError(1605, "麦位不存在")
    if (lock && seat.getLongValue("userId") != 0L) throw BusinessError(1607, "该麦位已有人")
    seat["lock"] = lock
}

/** A new RTC token for [userId]'s role in the room's channel. */
private fun token(userId: Long): JSONObject =
    JSONObject().fluentPut("authToken", "$userId:" + UUID.randomUUID().toString().replace("-", ""))

/** The user as the app's FamilyMember reads it; userId 0 is an empty seat. */
private fun AppServer.memberBean(userId: Long): JSONObject {
    val user = users[userId] ?: JSONObject()
    return JSONObject().fluentPut("userId", userId).fluentPut("nickname", user.getString("nickname").orEmpty())
        .fluentPut("headPic", user.getString("headPic").orEmpty()).fluentPut("sex", user.getString("sex").orEmpty())
}
