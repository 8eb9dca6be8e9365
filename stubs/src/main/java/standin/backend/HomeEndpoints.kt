package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError
import standin.backend.LocalBackend.Call
import java.time.LocalDate
import java.time.format.DateTimeParseException

// The home tab's endpoints over the accounts of [AppServer]: the home info, the user lists (nearby, new,
// recommended), the saved search filter, greetings, and the position the app reports.

/** Users per page of the home lists. */
private const val HOME_PAGE_SIZE = 20

private val GREETINGS = listOf("你好呀，很高兴认识你", "嗨，可以交个朋友吗", "看到你的资料，想和你聊聊", "你好，今天过得怎么样")

internal fun AppServer.homeEndpoints() {
    backend.on("social/friend/home/info") { call -> homeInfo(user(call)) }
    backend.on("social/friend/home/nearbyV2") { call -> nearbyPage(call) }
    backend.on("social/friend/home/newUserV2") { call ->
        val me = user(call)
        homePage(me, filtered(me).sortedByDescending { it.getLongValue("userId") }, call.body.getIntValue("offset"))
    }
    backend.on("social/friend/home/recommended") { call ->
        val me = user(call)
        // Users of the other sex first, newest first within each group.
        val ranked = filtered(me).sortedWith(
            compareBy<JSONObject> { if (isOtherSex(me, it)) 0 else 1 }.thenByDescending { it.getLongValue("userId") }
        )
        homePage(me, ranked, call.body.getIntValue("offset"))
    }
    backend.on("social/friend/home/searchConfig") { call -> user(call).getJSONObject("searchConfig") ?: JSONObject() }
    backend.on("social/friend/home/saveSearchConfig") { call ->
        val config = JSONObject()
        config.putAll(call.body)
        user(call)["searchConfig"] = config
        null
    }
    backend.on("social/friend/chat/chatUp") { call ->
        val me = user(call)
        val friendId = call.body.getLongValue("friendUserId")
        val friend = users[friendId]
        if (friend == null || !friend.getBooleanValue("regComplete")) throw BusinessError(1301, "用户不存在")
        if (friendId == me.getLongValue("userId")) throw BusinessError(1302, "不能和自己打招呼")
        chatUps(me).add(friendId)
        JSONObject().fluentPut("useChatUp", true).fluentPut("presentCash", "")
            .fluentPut("content", GREETINGS[Math.floorMod((me.getLongValue("userId") + friendId).toInt(), GREETINGS.size)])
            .fluentPut("touchType", "").fluentPut("touchValue", "")
    }
    backend.on("user/acct/data/saveLocation") { call ->
        val me = user(call)
        for (key in listOf("lat", "lng", "city", "province", "district")) call.body.getString(key)?.let { me[key] = it }
        null
    }
    backend.on("user/acct/data/saveIPLocation") { call -> call.body.getString("ip")?.let { user(call)["ip"] = it }; null }
}

/** The home header for [me]: nothing is configured server-side beyond the user's own state. */
private fun homeInfo(me: JSONObject): JSONObject = JSONObject()
    .fluentPut("featuresList", JSONArray())
    .fluentPut("showVideoMatch", false)
    .fluentPut("grayMode", false)
    .fluentPut("forceBindMobile", me.getString("mobile").isNullOrEmpty())

/**
 * Nearby users: with a position sent, it is kept as the caller's and users with a known position come
 * first, nearest first; the others follow newest first.
 */
private fun AppServer.nearbyPage(call: Call): JSONObject {
    val me = user(call)
    val body = call.body
    val lat = body.getString("lat")?.toDoubleOrNull()
    val lng = body.getString("lng")?.toDoubleOrNull()
    if (body.getString("hasPosition") == "True" && lat != null && lng != null) {
        me["lat"] = lat.toString()
        me["lng"] = lng.toString()
        body.getString("gpsCity")?.takeIf { it.isNotEmpty() }?.let { me["city"] = it }
    }
    val myLat = me.getString("lat")?.toDoubleOrNull()
    val myLng = me.getString("lng")?.toDoubleOrNull()
    val ranked = filtered(me).sortedWith(compareBy<JSONObject> {
        val theirLat = it.getString("lat")?.toDoubleOrNull()
        val theirLng = it.getString("lng")?.toDoubleOrNull()
        if (myLat == null || myLng == null || theirLat == null || theirLng == null) Double.MAX_VALUE
        else distanceKm(myLat, myLng, theirLat, theirLng)
    }.thenByDescending { it.getLongValue("userId") })
    return homePage(me, ranked, body.getIntValue("offset"))
}

/** Registered users other than [me]. */
/** [others] of the sex that [me]'s saved search filter asks for, if any. */
private fun AppServer.filtered(me: JSONObject): List<JSONObject> {
    val sex = me.getJSONObject("searchConfig")?.getString("sex").orEmpty()
    return others(me).filter { sex.isEmpty() || it.getString("sex") == sex }
}

internal fun AppServer.others(me: JSONObject): List<JSONObject> =
    users.values.filter { it !== me && it.getBooleanValue("regComplete") }

/** One page of [ranked] from [offset], as HomeNearbyListData2; the list mode is for male viewers. */
private fun homePage(me: JSONObject, ranked: List<JSONObject>, offset: Int): JSONObject {
    val start = offset.coerceIn(0, ranked.size)
    val end = (start + HOME_PAGE_SIZE).coerceAtMost(ranked.size)
    val list = JSONArray()
    ranked.subList(start, end).forEach { list.add(eldUser(me, it)) }
    return JSONObject().fluentPut("list", list).fluentPut("hasMore", end < ranked.size).fluentPut("offset", end)
        .fluentPut("vertical", me.getString("sex") == "Male")
}

/** [user] as EldUserInfo, seen by [me]. */
internal fun eldUser(me: JSONObject, user: JSONObject): JSONObject {
    val userId = user.getLongValue("userId")
    return JSONObject().fluentPut("userId", userId).fluentPut("imUserId", "${AppServer.IM_APP_KEY}_$userId")
        .fluentPut("nickname", user.getString("nickname").orEmpty()).fluentPut("headPic", user.getString("headPic").orEmpty())
        .fluentPut("sex", user.getString("sex").orEmpty()).fluentPut("age", age(user.getString("birthday")))
        .fluentPut("area", user.getString("city").orEmpty())
        .fluentPut("chatUp", userId in chatUps(me))
}

/** The user ids [me] has greeted. */
internal fun chatUps(me: JSONObject): MutableSet<Long> {
    @Suppress("UNCHECKED_CAST")
    return me.getOrPut("chatUps") { LinkedHashSet<Long>() } as MutableSet<Long>
}

internal fun isOtherSex(me: JSONObject, user: JSONObject): Boolean {
    val mine = me.getString("sex").orEmpty()
    val theirs = user.getString("sex").orEmpty()
    return mine.isNotEmpty() && theirs.isNotEmpty() && mine != theirs
}

/** Whole years since [birthday] ("yyyy-MM-dd"); 0 when unknown. */
internal fun age(birthday: String?): Int {
    val date = try {
        LocalDate.parse(birthday ?: return 0)
    } catch (e: DateTimeParseException) {
        return 0
    }
    return java.time.Period.between(date, LocalDate.now()).years.coerceAtLeast(0)
}

/** The great-circle distance in kilometres (also the place search stand-in's). */
internal fun distanceKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLng = Math.toRadians(lng2 - lng1)
    val a = Math.sin(dLat / 2).let { it * it } +
        Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2).let { it * it }
    return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
}
