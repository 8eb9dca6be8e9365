package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError
import standin.backend.LocalBackend.Call

// Coins and VIP over the accounts of [AppServer]: the recharge page (balance and the coin packages; those that
// cover a shortfall for the quick recharge),
// orders for coins, the first-charge pack and VIP (one-off and auto-renew), the VIP center. Payment
// itself is an outside billing service: an order stays unpaid until [confirmPaid] is called, which only a
// test does; nothing else grants coins or VIP.

/** The price lists an operator sets (JSON objects as the app reads them) and the orders made. */
class MoneyState {
    /** Coin packages: tplId, money, beans, givenBeans, givenBeansForAlipay, tips, leftTag. */
    val rechargeTpls = ArrayList<JSONObject>()
    /** VIP plans: tplId, money, originalMoney, days, selected; auto-renew plans in [cyclePayTpls]. */
    val vipTpls = ArrayList<JSONObject>()
    val cyclePayTpls = ArrayList<JSONObject>()
    /** VIP privileges: type, icon, title, remark. */
    val vipPrivileges = ArrayList<JSONObject>()
    /** First-charge packs: rechargeTplId (a coin package), currentPrice, originalPrice, rebate, awardList. */
    val giftBags = ArrayList<JSONObject>()
    val payTypes = arrayListOf("WXPayApp", "AlipayApp")
    /** Orders by number: orderNo, userId, tplId, kind (Beans/Vip), payType, money, paid. */
    val orders = LinkedHashMap<String, JSONObject>()
    internal var nextOrder = 1L
}

private const val NO_SUCH_TPL = 1201

internal fun AppServer.moneyEndpoints() {
    backend.on("user/pay/recharge/info") { call -> rechargeInfo(user(call)) }
    // the quick recharge: the packages that cover the coins missing, all of them when none does
    backend.on("user/pay/recharge/recom") { call ->
        val missing = call.body.getLongValue("beans")
        val covering = money.rechargeTpls.filter { it.getLongValue("beans") >= missing }
        rechargeInfo(user(call)).fluentPut("tplList", covering.ifEmpty { money.rechargeTpls })
    }
    backend.on("user/pay/recharge/order") { call ->
        val me = user(call)
        val payType = call.body.getString("payType").orEmpty()
        val order = newOrder(me, call.body.getLongValue("tplId"), payType, call.body.getString("rechargeEntry"))
        payResult(order, payType)
    }
    backend.on("user/pay/recharge/bagInfo") { call ->
        val me = user(call)
        val bags = JSONArray()
        for (bag in money.giftBags) {
            val copy = JSONObject(LinkedHashMap(bag))
            copy["received"] = if (paidFor(me, bag.getLongValue("rechargeTplId"))) "True" else "False"
            bags.add(copy)
        }
        JSONObject().fluentPut("bagList", bags).fluentPut("payTypes", money.payTypes)
    }
    backend.on("user/pay/recharge/vip") { call -> vipCenter(user(call)) }
    backend.on("user/pay/recharge/vip/cyclePay") { call ->
        val me = user(call)
        val agreementType = call.body.getString("agreementType").orEmpty()
        if (agreementType != "AlipayApp") throw BusinessError(1202, "该支付方式不支持自动续费")
        val order = newOrder(me, call.body.getLongValue("tplId"), agreementType, "VipCenter")
        order["agreement"] = true
        JSONObject().fluentPut("agreementType", agreementType).fluentPut("type", "PayAndSign")
            .fluentPut("content", alipayOrderString(order))
    }
}

/**
 * The billing service's notice that [orderNo] was paid: grants what the order bought, once. Only tests
 * call it; here no payment is ever made.
 */
fun AppServer.confirmPaid(orderNo: String) {
    val order = money.orders[orderNo] ?: throw IllegalArgumentException("no order $orderNo")
    if (order.getBooleanValue("paid")) return
    order["paid"] = true
    val user = users[order.getLongValue("userId")] ?: return
    val tpl = findTpl(order.getLongValue("tplId")) ?: return
    if (order.getString("kind") == "Vip") {
        val now = System.currentTimeMillis()
        val from = maxOf(now, user.getLongValue("vipUntil"))
        user["vipUntil"] = from + tpl.getLongValue("days") * 24L * 3600_000L
        if (order.getBooleanValue("agreement")) user["vipAgreement"] = true
    } else {
        val beans = tpl.getLongValue("beans") +
            (if (order.getString("payType") == "AlipayApp") tpl.getLongValue("givenBeansForAlipay") else 0L)
        user["beans"] = user.getLongValue("beans") + beans
        user["rechargeBeans"] = user.getLongValue("rechargeBeans") + beans
    }
}

private fun AppServer.rechargeInfo(me: JSONObject): JSONObject {
    val beans = me.getLongValue("beans")
    val recharged = me.getLongValue("rechargeBeans")
    return JSONObject().fluentPut("beans", beans).fluentPut("rechargeBeans", recharged)
        .fluentPut("platformBeans", beans - recharged)
        .fluentPut("payTypes", money.payTypes)
        .fluentPut("tplList", money.rechargeTpls)
        .fluentPut("adList", JSONArray())
}

private fun AppServer.vipCenter(me: JSONObject): JSONObject = JSONObject()
    .fluentPut("opened", me.getLongValue("vipUntil") > System.currentTimeMillis())
    .fluentPut("hasCyclePay", me.getBooleanValue("vipAgreement"))
    .fluentPut("autoChooseAgreement", false)
    .fluentPut("payTypes", money.payTypes)
    .fluentPut("tplList", money.vipTpls)
    .fluentPut("cyclePayTplList", money.cyclePayTpls)
    .fluentPut("privilegeList", money.vipPrivileges)

private fun AppServer.findTpl(tplId: Long): JSONObject? =
    (money.rechargeTpls + money.vipTpls + money.cyclePayTpls).firstOrNull { it.getLongValue("tplId") == tplId }

private fun AppServer.paidFor(me: JSONObject, tplId: Long): Boolean = money.orders.values.any {
    it.getLongValue("userId") == me.getLongValue("userId") && it.getLongValue("tplId") == tplId && it.getBooleanValue("paid")
}

private fun AppServer.newOrder(me: JSONObject, tplId: Long, payType: String, entry: String?): JSONObject {
    if (payType !in money.payTypes) throw BusinessError(1203, "不支持的支付方式")
    val tpl = findTpl(tplId) ?: throw BusinessError(NO_SUCH_TPL, "充值档位不存在")
    val kind = if (tpl in money.rechargeTpls) "Beans" else "Vip"
    val orderNo = "LO" + (money.nextOrder++)
    val order = JSONObject().fluentPut("orderNo", orderNo).fluentPut("userId", me.getLongValue("userId"))
        .fluentPut("tplId", tplId).fluentPut("kind", kind).fluentPut("payType", payType)
        .fluentPut("money", tpl.getString("money")).fluentPut("entry", entry).fluentPut("paid", false)
    money.orders[orderNo] = order
    return order
}

/** The order reply: an order string for Alipay, the order parameters for WeChat. */
private fun payResult(order: JSONObject, payType: String): JSONObject = JSONObject().fluentPut(
    "content",
    if (payType == "AlipayApp") alipayOrderString(order)
    else JSONObject().fluentPut("prepayid", order.getString("orderNo")).fluentPut("noncestr", order.getString("orderNo"))
        .fluentPut("timestamp", (System.currentTimeMillis() / 1000).toString()).fluentPut("package", "Sign=WXPay")
)

private fun alipayOrderString(order: JSONObject): String =
    "out_trade_no=${order.getString("orderNo")}&total_amount=${order.getString("money")}&subject=${order.getString("kind")}"
