package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError

// The dress-up shop over the accounts of [AppServer]: dress-ups an operator puts on sale, bought with the
// user's coins ("beans") for a number of days; what a user owns and wears is kept on the account
// ("ornaments": prodId -> until, equip). A purchase the coins don't cover is refused with code 1001 and the
// missing amount as its message, as the app reads it.

/** Dress-ups on sale: prodId, dressUpType, prodName, prodPic, dynamicUrl, priceList [tplId, price, priceDesc, days]. */
class OrnamentState {
    val catalog = ArrayList<JSONObject>()
}

private const val COINS_SHORT = 1001
private const val NO_SUCH_ORNAMENT = 1501
private const val NOT_OWNED = 1502
private const val MEDALS_FULL = 1503
private const val PAGE = 20
private val TAB_NAMES = mapOf("HeadFrame" to "头像框", "Car" to "座驾", "ChatBubble" to "消息气泡", "Medal" to "勋章")

internal fun AppServer.ornamentEndpoints() {
    backend.on("user/dressup/type") { call ->
        user(call)
        val tabs = JSONArray()
        for (type in ornaments.catalog.map { it.getString("dressUpType") }.distinct()) {
            tabs.add(JSONObject().fluentPut("code", type).fluentPut("name", TAB_NAMES[type] ?: type))
        }
        JSONObject().fluentPut("tabList", tabs)
    }
    backend.on("user/dressup/info") { call ->
        val me = user(call)
        val type = call.body.getString("dressUpType").orEmpty()
        val owned = owned(me).filterKeys { findOrnament(it)?.getString("dressUpType") == type }
        val have = owned.keys.map { dressItem(me, findOrnament(it)!!) }
        dressPage(me, type, 0)
            .fluentPut("userInfo", JSONObject().fluentPut("headPic", me.getString("headPic")))
            .fluentPut("useList", JSONArray(ArrayList<Any>(have.filter { it.getBooleanValue("equip") })))
            .fluentPut("haveList", JSONArray(ArrayList<Any>(have)))
    }
    backend.on("user/dressup/all") { call ->
        val me = user(call)
        dressPage(me, call.body.getString("dressUpType").orEmpty(), call.body.getIntValue("offset"))
            .fluentPut("useList", JSONArray()).fluentPut("haveList", JSONArray())
    }
    backend.on("user/dressup/buy") { call ->
        val me = user(call)
        val item = findOrnament(call.body.getLongValue("prodId")) ?: throw BusinessError(NO_SUCH_ORNAMENT, "装扮不存在")
        val tplId = call.body.getLongValue("oldProdCapsuleId")
        val price = item.getJSONArray("priceList").map { it as JSONObject }.firstOrNull { it.getLongValue("tplId") == tplId }
            ?: throw BusinessError(NO_SUCH_ORNAMENT, "价格档位不存在")
        val cost = price.getLongValue("price")
        val beans = me.getLongValue("beans")
        if (beans < cost) throw BusinessError(COINS_SHORT, (cost - beans).toString())
        me["beans"] = beans - cost
        val prodId = item.getLongValue("prodId")
        val mine = owned(me)
        val from = maxOf(System.currentTimeMillis(), mine.getJSONObject(prodId.toString())?.getLongValue("until") ?: 0L)
        val entry = mine.getJSONObject(prodId.toString()) ?: JSONObject().fluentPut("equip", false)
        entry["until"] = from + price.getLongValue("days") * 24L * 3600_000L
        mine[prodId.toString()] = entry
        null
    }
    backend.on("user/acct/info/badgeList") { call ->
        val me = user(call)
        otherDress(me, users[call.body.getLongValue("userId")] ?: me, "Medal")
    }
    backend.on("user/acct/info/carList") { call ->
        val me = user(call)
        otherDress(me, users[call.body.getLongValue("userId")] ?: me, "Car")
    }
    backend.on("user/dressup/equip") { call ->
        val me = user(call)
        val prodId = call.body.getLongValue("prodId")
        val entry = owned(me).getJSONObject(prodId.toString()) ?: throw BusinessError(NOT_OWNED, "尚未拥有该装扮")
        val type = findOrnament(prodId)?.getString("dressUpType")
        val equip = call.body.getString("equip") == "True"
        if (equip) {
            val sameType = owned(me).filterKeys { findOrnament(it)?.getString("dressUpType") == type }.values.map { it as JSONObject }
            if (type == "Medal") {
                if (sameType.count { it.getBooleanValue("equip") } >= 2) throw BusinessError(MEDALS_FULL, "当前佩戴勋章已满，请先取消佩戴")
            } else {
                sameType.forEach { it["equip"] = false }
            }
        }
        entry["equip"] = equip
        null
    }
}

/** [user]'s dress-ups of [type] as HomePageInfo.Achievement: owned count, count on offer, their pictures. */
internal fun AppServer.dressAchievement(user: JSONObject, type: String): JSONObject {
    val mine = owned(user).keys.mapNotNull { findOrnament(it) }.filter { it.getString("dressUpType") == type }
    return JSONObject().fluentPut("count", mine.size).fluentPut("totalCount", ornaments.catalog.count { it.getString("dressUpType") == type })
        .fluentPut("picList", JSONArray(mine.map { it.getString("prodPic").orEmpty() }))
}

/** [user]'s dress-ups of [type] as OtherDressBean, seen by [me]. */
private fun AppServer.otherDress(me: JSONObject, user: JSONObject, type: String): JSONObject {
    val have = owned(user).keys.mapNotNull { findOrnament(it) }.filter { it.getString("dressUpType") == type }
        .map { dressItem(user, it).fluentPut("hold", true) }
    return JSONObject().fluentPut("headPic", user.getString("headPic").orEmpty()).fluentPut("nickname", user.getString("nickname").orEmpty())
        .fluentPut("count", have.size).fluentPut("haveList", JSONArray(ArrayList<Any>(have))).fluentPut("expiredList", JSONArray())
}

/** The user's dress-ups still in time, by prodId (expired ones are dropped). */
private fun owned(me: JSONObject): JSONObject {
    val mine = me.getJSONObject("ornaments") ?: JSONObject().also { me["ornaments"] = it }
    val now = System.currentTimeMillis()
    mine.entries.removeIf { (it.value as JSONObject).getLongValue("until") <= now }
    return mine
}

private fun AppServer.findOrnament(prodId: Any?): JSONObject? =
    ornaments.catalog.firstOrNull { it.getString("prodId") == prodId?.toString() }

/** One page of the type's dress-ups from [offset], as OrnamentCenterDress. */
private fun AppServer.dressPage(me: JSONObject, type: String, offset: Int): JSONObject {
    val all = ornaments.catalog.filter { it.getString("dressUpType") == type }
    val page = all.drop(offset).take(PAGE).map { dressItem(me, it) }
    return JSONObject().fluentPut("allList", JSONArray(ArrayList<Any>(page))).fluentPut("hasMore", offset + PAGE < all.size)
}

/** A dress-up as the user sees it: worn or not, and what the button offers. */
private fun dressItem(me: JSONObject, item: JSONObject): JSONObject {
    val entry = owned(me).getJSONObject(item.getString("prodId"))
    val type = item.getString("dressUpType")
    val action = when {
        entry == null -> "Buy"
        !entry.getBooleanValue("equip") -> "Wear"
        type == "Car" || type == "Medal" -> "CancelWear"
        else -> "CurrentWear"
    }
    val copy = JSONObject(LinkedHashMap(item))
    copy.remove("priceList")
    if (entry != null) copy["surplusDay"] = ((entry.getLongValue("until") - System.currentTimeMillis()) / (24L * 3600_000L) + 1).toString() + "天"
    return copy.fluentPut("equip", entry?.getBooleanValue("equip") ?: false).fluentPut(
        "actionInfo", JSONObject().fluentPut("action", action).fluentPut("priceList", item.getJSONArray("priceList") ?: JSONArray())
    )
}
