package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError
import standin.backend.LocalBackend.Call

// A user's gift wall: the gifts received ("giftsReceived", kept by GiftEndpoints.kt on each send) against the
// gifts on offer; lit is a received gift, the total is the offer. The group tab groups them by the offer's prodType.

internal fun AppServer.giftWallEndpoints() {
    backend.on("user/acct/info/giftWall") { call ->
        val owner = wallOwner(call)
        val received = receivedGifts(owner)
        JSONObject().fluentPut("headPic", owner.getString("headPic").orEmpty())
            .fluentPut("nickname", owner.getString("nickname").orEmpty())
            .fluentPut("count", received.size).fluentPut("totalCount", gifts.catalog.size)
            .fluentPut("ruleUrl", "").fluentPut("giftList", JSONArray(received.map { it.second }))
    }
    backend.on("user/acct/info/giftGroup") { call ->
        val received = receivedGifts(wallOwner(call))
        val groups = received.groupBy { it.first.getString("prodType").orEmpty().ifEmpty { "礼物" } }
        JSONObject().fluentPut("groupList", JSONArray(groups.map { (name, list) ->
            JSONObject().fluentPut("groupName", name).fluentPut("giftList", JSONArray(list.map { it.second }))
        }))
    }
}

/** [owner]'s gift wall as the home page's achievement: gifts lit of those on offer, the pictures of those lit. */
internal fun AppServer.giftWallAchievement(owner: JSONObject): JSONObject {
    val received = receivedGifts(owner)
    return JSONObject().fluentPut("count", received.size).fluentPut("totalCount", gifts.catalog.size)
        .fluentPut("picList", JSONArray(received.map { it.second.getString("giftPic") }))
}

/** The user whose wall is asked for (the form's userId), the caller when none is given. */
private fun AppServer.wallOwner(call: Call): JSONObject {
    val me = user(call)
    val userId = call.body.getLongValue("userId")
    if (userId == 0L) return me
    return users[userId] ?: throw BusinessError(1503, "用户不存在")
}

/** The gifts on offer that [owner] has received, each with the wall's entry (name, picture, count). */
private fun AppServer.receivedGifts(owner: JSONObject): List<Pair<JSONObject, JSONObject>> {
    val received = owner.getJSONObject("giftsReceived") ?: return emptyList()
    return gifts.catalog.mapNotNull { gift ->
        val count = received.getIntValue(gift.getIntValue("chatGiftId").toString())
        if (count <= 0) null else gift to JSONObject().fluentPut("giftName", gift.getString("giftName").orEmpty())
            .fluentPut("giftPic", gift.getString("pic").orEmpty()).fluentPut("count", count)
    }
}
