package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// The social lists over the accounts of [AppServer]: who visited a user's home page (a visit is recorded when
// one user opens another's page, see ProfileEndpoints.kt), whether the user may see them (VIP members may),
// the relation lists (whom the user follows, who follows the user, mutual follows) and the call records.

/** Rows per page of the social lists. */
private const val LIST_PAGE_SIZE = 20

internal fun AppServer.socialListEndpoints() {
    backend.on("social/friend/relation/visitPermission") { call ->
        val vip = user(call).getLongValue("vipUntil") > System.currentTimeMillis()
        JSONObject().fluentPut("hasPermission", vip).fluentPut("exchangeVip", false).fluentPut("exchangeUrl", "")
    }
    backend.on("social/friend/relation/visitLog") { call ->
        val me = user(call)
        val rows = visits(me).entries.reversed().mapNotNull { (visitorId, visit) ->
            val visitor = users[visitorId] ?: return@mapNotNull null
            JSONObject().fluentPut("userId", visitorId).fluentPut("nickName", visitor.getString("nickname").orEmpty())
                .fluentPut("headPic", visitor.getString("headPic").orEmpty()).fluentPut("sex", visitor.getString("sex").orEmpty())
                .fluentPut("age", age(visitor.getString("birthday"))).fluentPut("area", visitor.getString("city").orEmpty())
                .fluentPut("visitTime", SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(visit.getLongValue("time"))))
                .fluentPut("visitCount", visit.getIntValue("count"))
                .fluentPut("headRealPeople", visitor.getBooleanValue("realPerson"))
        }
        page(rows, call.body.getIntValue("offset"), "list")
    }
    backend.on("social/friend/relation/linkInfo") { call ->
        val me = user(call)
        val myId = me.getLongValue("userId")
        val mine = followsOf(me)
        val linked = when (call.body.getString("userDataTabType")) {
            "Follow" -> mine.reversed().mapNotNull { users[it] }
            "Fans" -> others(me).filter { myId in followsOf(it) }
            "Friend" -> others(me).filter { it.getLongValue("userId") in mine && myId in followsOf(it) }
            // friends and anyone the user has intimacy with, the most intimate first
            "Intimate" -> (me.getJSONObject("intimacy") ?: JSONObject()).let { intimacy ->
                others(me).filter { (it.getLongValue("userId") in mine && myId in followsOf(it)) || intimacy.getIntValue(it.getString("userId")) > 0 }
                    .sortedByDescending { intimacy.getIntValue(it.getString("userId")) }
            }
            else -> emptyList()
        }
        page(linked.map { socialUser(it) }, call.body.getIntValue("offset"), "linkList")
    }
    // Call records: one row per other party, their latest call first (calls kept in [AppServer.calls]).
    backend.on("social/friend/netcall/list") { call ->
        val me = user(call)
        val myId = me.getLongValue("userId")
        val hidden = hiddenCallsOf(me)
        val latest = LinkedHashMap<Long, JSONObject>()
        calls.reversed().filter { it.getLongValue("callId") !in hidden }.forEach {
            val other = if (it.getLongValue("callerId") == myId) it.getLongValue("receiverId")
            else if (it.getLongValue("receiverId") == myId) it.getLongValue("callerId") else return@forEach
            latest.putIfAbsent(other, it)
        }
        val rows = latest.mapNotNull { (otherId, netCall) ->
            val other = users[otherId] ?: return@mapNotNull null
            val accepted = netCall.getLongValue("acceptedAt")
            val content = if (accepted > 0) {
                val seconds = ((netCall.getLongValue("endedAt").takeIf { it > 0 } ?: System.currentTimeMillis()) - accepted) / 1000
                "通话时长 %02d:%02d".format(seconds / 60, seconds % 60)
            } else if (netCall.getLongValue("callerId") == myId) "未接通" else "未接听"
            JSONObject().fluentPut("friendId", otherId).fluentPut("imUserId", "${AppServer.IM_APP_KEY}_$otherId")
                .fluentPut("nickname", other.getString("nickname").orEmpty()).fluentPut("headPic", other.getString("headPic").orEmpty())
                .fluentPut("callType", netCall.getString("callType")).fluentPut("content", content)
                .fluentPut("callTime", SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(netCall.getLongValue("createdAt"))))
        }
        page(rows, call.body.getIntValue("offset"), "list")
    }
    // Deletes the user's records of calls with friendId (for this user only).
    backend.on("social/friend/netcall/delete") { call ->
        val me = user(call)
        val myId = me.getLongValue("userId")
        val friendId = call.body.getLongValue("friendId")
        calls.filter {
            (it.getLongValue("callerId") == myId && it.getLongValue("receiverId") == friendId)
                || (it.getLongValue("receiverId") == myId && it.getLongValue("callerId") == friendId)
        }.forEach { hiddenCallsOf(me).add(it.getLongValue("callId")) }
        null
    }
}

/** Records that [visitor] opened [host]'s home page: counted per visitor, the latest visit last. */
internal fun recordVisit(visitor: JSONObject, host: JSONObject) {
    val visitorId = visitor.getLongValue("userId")
    if (visitorId == host.getLongValue("userId")) return
    val visits = visits(host)
    val visit = visits.remove(visitorId) ?: JSONObject()
    visit["count"] = visit.getIntValue("count") + 1
    visit["time"] = System.currentTimeMillis()
    visits[visitorId] = visit
}

private fun visits(host: JSONObject): LinkedHashMap<Long, JSONObject> {
    @Suppress("UNCHECKED_CAST")
    return host.getOrPut("visits") { LinkedHashMap<Long, JSONObject>() } as LinkedHashMap<Long, JSONObject>
}

@Suppress("UNCHECKED_CAST")
private fun hiddenCallsOf(user: JSONObject): MutableSet<Long> = user.getOrPut("hiddenCalls") { HashSet<Long>() } as MutableSet<Long>

@Suppress("UNCHECKED_CAST")
private fun followsOf(user: JSONObject): Set<Long> = (user["follows"] as? Set<Long>) ?: emptySet()

/** [user] as SocialUserInfo. */
private fun socialUser(user: JSONObject): JSONObject {
    val userId = user.getLongValue("userId")
    return JSONObject().fluentPut("userId", userId).fluentPut("imUserId", "${AppServer.IM_APP_KEY}_$userId")
        .fluentPut("nickname", user.getString("nickname").orEmpty()).fluentPut("headPic", user.getString("headPic").orEmpty())
        .fluentPut("sex", user.getString("sex").orEmpty()).fluentPut("age", age(user.getString("birthday")))
        .fluentPut("mySign", user.getString("mySign").orEmpty())
}

/** One page of [rows] from [offset] under [key], with hasMore. */
private fun page(rows: List<JSONObject>, offset: Int, key: String): JSONObject {
    val start = offset.coerceIn(0, rows.size)
    val end = (start + LIST_PAGE_SIZE).coerceAtMost(rows.size)
    return JSONObject().fluentPut(key, JSONArray(rows.subList(start, end).toList<Any>())).fluentPut("hasMore", end < rows.size)
}
