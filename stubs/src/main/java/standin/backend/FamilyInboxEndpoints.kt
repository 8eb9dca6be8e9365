package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId

// A family's @-inbox and contribution ranks, over what its group chat recorded: the messages sent in
// the chat (with the ids they mentioned, "-1" for everyone), the red packets sent in the family and
// the daily sign-ins. A member's contribution in a period is the coins of the red packets they sent
// in the family plus the sign-in contribution of a sign-in in that period.

internal fun AppServer.familyInboxEndpoints() {
    backend.on("social/family/member/atMsg") { call ->
        val myId = user(call).getLongValue("userId")
        val family = inboxFamily(call.body.getLongValue("familyId"))
        @Suppress("UNCHECKED_CAST")
        val sent = family["sentMessages"] as? List<JSONObject> ?: emptyList()
        JSONArray(sent.filter { msg ->
            val ids = msg.getString("extra").orEmpty().split(",").map { it.trim() }
            msg.getLongValue("userId") != myId && (myId.toString() in ids || "-1" in ids)
        }.reversed().map { msg ->
            JSONObject().fluentPut("atTaUserId", msg.getLongValue("userId"))
                .fluentPut("atTaNickName", users[msg.getLongValue("userId")]?.getString("nickname").orEmpty())
                .fluentPut("familyId", family.getLongValue("familyId"))
        })
    }
    backend.on("social/family/rank/day") { call -> memberRank(user(call), inboxFamily(call.body.getLongValue("familyId")), dayStart()) }
    backend.on("social/family/rank/week") { call -> memberRank(user(call), inboxFamily(call.body.getLongValue("familyId")), weekStart()) }
    backend.on("social/family/info/dayRank") { call -> familyRank(user(call), dayStart()) }
    backend.on("social/family/info/weekRank") { call -> familyRank(user(call), weekStart()) }
}

private fun dayStart(): LocalDate = LocalDate.now()

private fun weekStart(): LocalDate = LocalDate.now().with(DayOfWeek.MONDAY)

private fun AppServer.inboxFamily(familyId: Long): JSONObject =
    families.firstOrNull { it.getLongValue("familyId") == familyId } ?: throw BusinessError(1601, "家族不存在")

@Suppress("UNCHECKED_CAST")
private fun inboxMembers(family: JSONObject): List<Long> = family["members"] as? List<Long> ?: emptyList()

/** What [userId] contributed to [family] since the start of [from]. */
private fun AppServer.contribution(family: JSONObject, userId: Long, from: LocalDate): Long {
    val since = from.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
    val familyId = family.getLongValue("familyId")
    val packets = redPackets.packets.filter {
        it.getLongValue("familyId") == familyId && it.getLongValue("userId") == userId && it.getLongValue("sentAt") >= since
    }.sumOf { it.getLongValue("beans") }
    @Suppress("UNCHECKED_CAST")
    val signedOn = (family["signedIn"] as? Map<Long, String>)?.get(userId)?.let { LocalDate.parse(it) }
    return packets + if (signedOn != null && !signedOn.isBefore(from)) SIGN_IN_CONTRIBUTION.toLong() else 0L
}

/** The members of [family] with a contribution since [from], highest first, and [me]'s own entry. */
private fun AppServer.memberRank(me: JSONObject, family: JSONObject, from: LocalDate): JSONObject {
    val ranked = inboxMembers(family).map { it to contribution(family, it, from) }.filter { it.second > 0 }
        .sortedByDescending { it.second }
    fun entry(userId: Long, score: Long, ranking: String): JSONObject {
        val u = users[userId]
        return JSONObject().fluentPut("userId", userId).fluentPut("nickname", u?.getString("nickname").orEmpty())
            .fluentPut("headPic", u?.getString("headPic").orEmpty()).fluentPut("headFrame", u?.getString("headFrame").orEmpty())
            .fluentPut("score", score).fluentPut("ranking", ranking)
    }
    val myId = me.getLongValue("userId")
    val myIndex = ranked.indexOfFirst { it.first == myId }
    val mine = if (myId in inboxMembers(family)) {
        entry(myId, contribution(family, myId, from), if (myIndex >= 0) "${myIndex + 1}" else "未上榜")
    } else JSONObject()
    return JSONObject().fluentPut("rankList", JSONArray(ranked.mapIndexed { i, (id, score) -> entry(id, score, "${i + 1}") }))
        .fluentPut("rankInfo", mine).fluentPut("ruleUrl", "")
}

/** The families by their members' contribution since [from], highest first. */
private fun AppServer.familyRank(me: JSONObject, from: LocalDate): JSONObject {
    val ranked = families.map { family ->
        family to inboxMembers(family).map { it to contribution(family, it, from) }.sortedByDescending { it.second }
    }.sortedByDescending { (_, members) -> members.sumOf { it.second } }
    return JSONObject().fluentPut("list", JSONArray(ranked.mapIndexed { i, (family, members) ->
        JSONObject().fluentPut("familyName", family.getString("familyName").orEmpty()).fluentPut("familyLevel", 1)
            .fluentPut("coverPic", family.getString("coverPic").orEmpty()).fluentPut("bgPic", "")
            .fluentPut("memberNum", members.size).fluentPut("position", i + 1)
            .fluentPut("contribution", members.sumOf { it.second })
            .fluentPut("canReceiveRedPacket", if (openRedPackets(family.getLongValue("familyId"), me).isEmpty()) "False" else "True")
            .fluentPut("userRankList", JSONArray(members.filter { it.second > 0 }.take(3).map { (id, score) ->
                JSONObject().fluentPut("userId", id).fluentPut("nickname", users[id]?.getString("nickname").orEmpty())
                    .fluentPut("headPic", users[id]?.getString("headPic").orEmpty()).fluentPut("contribution", score)
            }))
    }))
}
