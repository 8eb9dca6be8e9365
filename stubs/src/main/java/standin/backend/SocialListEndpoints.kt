package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// The social lists over the accounts of [AppServer]: who visited a user's home page (a visit is recorded when
// one user opens another's page, see ProfileEndpoints.kt), whether the user may see them (VIP members may),
// and the relation lists (whom the user follows, who follows the user, mutual follows).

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
            else -> emptyList()
        }
        page(linked.map { socialUser(it) }, call.body.getIntValue("offset"), "linkList")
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
