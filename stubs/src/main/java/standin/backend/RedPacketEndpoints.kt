package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError
import standin.backend.LocalBackend.Call

// Family red packets over the accounts and families of [AppServer]: a member sends coins ("beans") in a
// number of parts, split at random when it is sent (each part at least one coin, the parts summing to the
// whole); members grab one part each, which goes to their coins. A packet may be open to family members
// only ("familyCondition" Family) or to one sex ("sexCondition" Male / Female), and may open after a
// countdown ("timeType" other than Now). A send the coins don't cover is refused with code 1001 and the
// missing amount.

/** The packets sent, in order: redId, familyId, userId, title, conditions, parts, grabs, sentAt, openAt. */
class RedPacketState {
    val packets = ArrayList<JSONObject>()
    internal var nextRedId = 1
    internal val random = java.util.Random()
}

private const val COINS_SHORT = 1001
private const val NO_SUCH_PACKET = 1701
private const val NOT_MEMBER = 1702
private const val CONDITION_UNMET = 1703
private const val NOT_OPEN_YET = 1704
private const val BAD_AMOUNT = 1705
private const val DELAY_MS = 60_000L
private const val EXPIRE_MS = 24 * 3600_000L
private const val VIEW_MS = 48 * 3600_000L

internal fun AppServer.redPacketEndpoints() {
    backend.on("social/family/redPacket/send") { call -> sendRedPacket(call) }
    backend.on("social/family/redPacket/info") { call -> packetInfo(packet(call), user(call)) }
    backend.on("social/family/redPacket/rob") { call -> rob(packet(call), user(call)) }
    backend.on("social/family/redPacket/detail") { call -> detail(packet(call), user(call)) }
}

private fun AppServer.sendRedPacket(call: Call): JSONObject {
    val me = user(call)
    val body = call.body
    val familyId = body.getLongValue("familyId")
    val family = families.firstOrNull { it.getLongValue("familyId") == familyId } ?: throw BusinessError(1405, "家族不存在")
    val userId = me.getLongValue("userId")
    if (!isMember(family, userId)) throw BusinessError(NOT_MEMBER, "仅家族成员可发红包")
    val total = body.getLongValue("beans")
    val count = body.getIntValue("redCnt")
    if (count < 1 || total < count) throw BusinessError(BAD_AMOUNT, "每个红包至少1金币")
    val beans = me.getLongValue("beans")
    if (beans < total) throw BusinessError(COINS_SHORT, (total - beans).toString())
    me["beans"] = beans - total
    val now = System.currentTimeMillis()
    val packet = JSONObject().fluentPut("redId", redPackets.nextRedId++).fluentPut("familyId", familyId).fluentPut("userId", userId)
        .fluentPut("title", body.getString("title").orEmpty().ifEmpty { "恭喜发财，大吉大利" })
        .fluentPut("sexCondition", body.getString("sexCondition") ?: "All")
        .fluentPut("familyCondition", body.getString("familyCondition") ?: "All")
        .fluentPut("beans", total).fluentPut("parts", split(total, count, redPackets.random)).fluentPut("grabs", JSONArray())
        .fluentPut("sentAt", now).fluentPut("openAt", if (body.getString("timeType") == "Now") now else now + DELAY_MS)
    redPackets.packets.add(packet)
    return JSONObject().fluentPut("beans", me.getLongValue("beans")).fluentPut("redId", packet.getIntValue("redId"))
}

/** [total] coins in [count] random parts of at least one coin each. */
internal fun split(total: Long, count: Int, random: java.util.Random): ArrayList<Long> {
    val parts = ArrayList<Long>()
    var left = total
    for (i in count downTo 2) {
        // At most twice the mean of what is left, and enough left for one coin in each later part.
        val most = minOf(left - (i - 1), 2 * left / i).coerceAtLeast(1)
        val part = 1 + (random.nextDouble() * most).toLong().coerceAtMost(most - 1)
        parts.add(part)
        left -= part
    }
    parts.add(left)
    return parts
}

private fun AppServer.rob(packet: JSONObject, me: JSONObject): JSONObject {
    val userId = me.getLongValue("userId")
    val now = System.currentTimeMillis()
    if (grabOf(packet, userId) == null && now - packet.getLongValue("sentAt") < EXPIRE_MS && parts(packet).isNotEmpty()) {
        val family = families.firstOrNull { it.getLongValue("familyId") == packet.getLongValue("familyId") }
        if (packet.getString("familyCondition") == "Family" && (family == null || !isMember(family, userId))) {
            throw BusinessError(NOT_MEMBER, "加入家族后才能抢")
        }
        val sex = packet.getString("sexCondition")
        if ((sex == "Male" || sex == "Female") && me.getString("sex") != sex) throw BusinessError(CONDITION_UNMET, "不符合领取条件")
        if (now < packet.getLongValue("openAt")) throw BusinessError(NOT_OPEN_YET, "倒计时结束后可抢")
        val part = parts(packet).removeAt(0)
        me["beans"] = me.getLongValue("beans") + part
        packet.getJSONArray("grabs").add(JSONObject().fluentPut("userId", userId).fluentPut("beans", part).fluentPut("time", now))
    }
    return packetInfo(packet, me)
}

private fun AppServer.packetInfo(packet: JSONObject, me: JSONObject): JSONObject {
    val sender = users[packet.getLongValue("userId")]
    val now = System.currentTimeMillis()
    val family = families.firstOrNull { it.getLongValue("familyId") == packet.getLongValue("familyId") }
    val mine = grabOf(packet, me.getLongValue("userId"))
    return JSONObject().fluentPut("redId", packet.getIntValue("redId")).fluentPut("familyId", packet.getLongValue("familyId"))
        .fluentPut("roomId", packet.getLongValue("familyId")).fluentPut("userId", packet.getLongValue("userId"))
        .fluentPut("headPic", sender?.getString("headPic").orEmpty()).fluentPut("nickname", sender?.getString("nickname").orEmpty())
        .fluentPut("title", packet.getString("title")).fluentPut("resultType", resultType(packet, mine, now))
        .fluentPut("sexCondition", packet.getString("sexCondition")).fluentPut("familyCondition", packet.getString("familyCondition"))
        .fluentPut("passFamilyCondition", if (family != null && isMember(family, me.getLongValue("userId"))) "True" else "False")
        .fluentPut("robBeans", mine?.getLongValue("beans") ?: 0L)
        .fluentPut("surplusSeconds", ((packet.getLongValue("openAt") - now).coerceAtLeast(0) + 999) / 1000)
}

private fun AppServer.detail(packet: JSONObject, me: JSONObject): JSONObject {
    val sender = users[packet.getLongValue("userId")]
    val grabs = packet.getJSONArray("grabs")
    val list = JSONArray(grabs.map { it as JSONObject }.map { grab ->
        val user = users[grab.getLongValue("userId")]
        JSONObject().fluentPut("userId", grab.getLongValue("userId")).fluentPut("nickname", user?.getString("nickname").orEmpty())
            .fluentPut("headPic", user?.getString("headPic").orEmpty()).fluentPut("beans", grab.getLongValue("beans"))
            .fluentPut("createTime", grab.getLongValue("time"))
    })
    return JSONObject().fluentPut("userId", packet.getLongValue("userId")).fluentPut("headPic", sender?.getString("headPic").orEmpty())
        .fluentPut("nickname", sender?.getString("nickname").orEmpty()).fluentPut("title", packet.getString("title"))
        .fluentPut("resultType", resultType(packet, grabOf(packet, me.getLongValue("userId")), System.currentTimeMillis()))
        .fluentPut("redCnt", grabs.size + parts(packet).size).fluentPut("receivedRedCnt", grabs.size).fluentPut("detailList", list)
}

/** The family's packets [me] may still grab, as the chat's entry lists them. */
internal fun AppServer.openRedPackets(familyId: Long, me: JSONObject): JSONArray {
    val now = System.currentTimeMillis()
    return JSONArray(redPackets.packets.filter {
        it.getLongValue("familyId") == familyId && resultType(it, grabOf(it, me.getLongValue("userId")), now) == "Wait"
    }.map { packetInfo(it, me) })
}

private fun resultType(packet: JSONObject, mine: JSONObject?, now: Long): String {
    val age = now - packet.getLongValue("sentAt")
    return when {
        age >= VIEW_MS -> "NotView"
        mine != null -> "Success"
        age >= EXPIRE_MS -> "Expired"
        parts(packet).isEmpty() -> "Late"
        else -> "Wait"
    }
}

private fun AppServer.packet(call: Call): JSONObject {
    user(call)
    val redId = call.body.getIntValue("redId")
    return redPackets.packets.firstOrNull { it.getIntValue("redId") == redId } ?: throw BusinessError(NO_SUCH_PACKET, "红包不存在")
}

@Suppress("UNCHECKED_CAST")
private fun parts(packet: JSONObject): MutableList<Long> = packet["parts"] as MutableList<Long>

private fun grabOf(packet: JSONObject, userId: Long): JSONObject? =
    packet.getJSONArray("grabs").map { it as JSONObject }.firstOrNull { it.getLongValue("userId") == userId }

private fun isMember(family: JSONObject, userId: Long): Boolean =
    (family["members"] as? List<*>)?.any { (it as? Number)?.toLong() == userId } == true
