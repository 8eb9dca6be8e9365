package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError
import standin.backend.LocalBackend.Call

// Gifts over the accounts of [AppServer]: the gifts on offer (an operator's list), each user's bag
// ("giftBag": chatGiftId -> count) and coins ("beans"). A send takes the gift's price in coins from the
// sender (or one item from the bag) and credits it to the receiver's gift income ("giftIncome"); a send
// the coins don't cover is refused with code 1001 and the missing amount, which the app answers with
// its recharge path. The receiver keeps each gift received ("giftsReceived": chatGiftId -> count) for its gift wall.

/** The gifts on offer: chatGiftId, giftName, pic, beans (price), giftUnit, prodType. */
class GiftState {
    val catalog = ArrayList<JSONObject>()
}

private const val COINS_SHORT = 1001
private const val NO_SUCH_GIFT = 1501
private const val BAG_EMPTY = 1502
private const val NO_SUCH_USER = 1503
private const val GIFT_TO_SELF = 1504

internal fun AppServer.giftEndpoints() {
    backend.on("user/acct/info/beans") { call -> JSONObject().fluentPut("beans", user(call).getLongValue("beans")) }
    backend.on("social/friend/chat/giftsInfo") { call ->
        val me = user(call)
        JSONObject().fluentPut("beans", me.getLongValue("beans")).fluentPut("bagChange", false)
            .fluentPut("user", giftUser(me)).fluentPut("giftList", JSONArray(gifts.catalog.map { JSONObject(LinkedHashMap(it)) }))
    }
    backend.on("social/friend/chat/bag") { call ->
        val bag = bag(user(call))
        JSONArray(bag.keys.mapNotNull { id ->
            val count = bag.getIntValue(id)
            findGift(id.toInt())?.takeIf { count > 0 }?.let { JSONObject(LinkedHashMap(it)).fluentPut("bag", true).fluentPut("bagCount", count) }
        })
    }
    backend.on("social/friend/chat/userCard") { call ->
        user(call)
        val friend = users[call.body.getLongValue("friendUserId")] ?: throw BusinessError(NO_SUCH_USER, "用户不存在")
        giftUser(friend).fluentPut("familyId", 0)
    }
    backend.on("social/friend/chat/sendGift") { call -> sendGift(call) }
}

private fun AppServer.sendGift(call: Call): JSONObject {
    val me = user(call)
    val body = call.body
    val gift = findGift(body.getIntValue("chatGiftId")) ?: throw BusinessError(NO_SUCH_GIFT, "礼物不存在")
    val receiver = users[body.getLongValue("friendId")] ?: throw BusinessError(NO_SUCH_USER, "用户不存在")
    if (receiver === me) throw BusinessError(GIFT_TO_SELF, "不能给自己送礼物")
    val count = maxOf(1, body.getIntValue("count"))
    val value = gift.getLongValue("beans") * count
    if (body.getString("fromBag") == "True") {
        val bag = bag(me)
        val key = gift.getIntValue("chatGiftId").toString()
        val owned = bag.getIntValue(key)
        if (owned < count) throw BusinessError(BAG_EMPTY, "背包礼物数量不足")
        bag[key] = owned - count
    } else {
        val beans = me.getLongValue("beans")
        if (beans < value) throw BusinessError(COINS_SHORT, (value - beans).toString())
        me["beans"] = beans - value
    }
    receiver["giftIncome"] = receiver.getLongValue("giftIncome") + value
    val sent = me.getJSONObject("giftsSent") ?: JSONObject().also { me["giftsSent"] = it }
    sent[receiver.getString("userId")] = sent.getLongValue(receiver.getString("userId")) + value
    addHeadline(me, receiver, gift.getString("giftName").orEmpty(), count)
    val received = receiver.getJSONObject("giftsReceived") ?: JSONObject().also { receiver["giftsReceived"] = it }
    val giftKey = gift.getIntValue("chatGiftId").toString()
    received[giftKey] = received.getIntValue(giftKey) + count
    if (body.getString("quoteType") == "Post" && body.getLongValue("postId") > 0) rewardPost(body.getLongValue("postId"), me, count)
    val giftInfo = JSONObject().fluentPut("giftName", gift.getString("giftName")).fluentPut("giftPic", gift.getString("pic").orEmpty())
        .fluentPut("count", count).fluentPut("giftUnit", gift.getString("giftUnit").orEmpty())
        .fluentPut("specialParams", JSONObject().fluentPut("webpUrl", ""))
    return JSONObject().fluentPut("beans", me.getLongValue("beans")).fluentPut("consumeBeans", value)
        .fluentPut("giftInfo", giftInfo).fluentPut("specialParams", JSONObject().fluentPut("webpUrl", ""))
        .fluentPut("bagChange", false).fluentPut("needFlushGift", false).fluentPut("ttl", 0)
        .fluentPut("popMsg", "").fluentPut("alertMsg", "").fluentPut("presentCash", "")
}

private fun AppServer.findGift(chatGiftId: Int): JSONObject? = gifts.catalog.firstOrNull { it.getIntValue("chatGiftId") == chatGiftId }

private fun bag(user: JSONObject): JSONObject = user.getJSONObject("giftBag") ?: JSONObject().also { user["giftBag"] = it }

/** [user] as the card the gift panel shows. */
private fun giftUser(user: JSONObject): JSONObject {
    val userId = user.getLongValue("userId")
    return JSONObject().fluentPut("userId", userId).fluentPut("imUserId", "${AppServer.IM_APP_KEY}_$userId")
        .fluentPut("nickname", user.getString("nickname").orEmpty()).fluentPut("headPic", user.getString("headPic").orEmpty())
        .fluentPut("sex", user.getString("sex").orEmpty())
}
