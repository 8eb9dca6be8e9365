package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Reports of one user by another over the accounts of [AppServer]: the reasons a report may give, a report
// kept on the reporter, and the report center's lists (mine, against me), detail and revoke.

/** The reasons the server accepts, as ManagerInfo (itemName shown, itemValue sent back as reportType). */
private val REPORT_REASONS = listOf("色情低俗" to "Porn", "骚扰谩骂" to "Abuse", "诈骗" to "Fraud", "广告" to "Ad", "其他" to "Other")

internal fun AppServer.reportEndpoints() {
    backend.on("social/friend/relation/reportTypeList") { _ ->
        JSONArray(REPORT_REASONS.map { (name, value) -> JSONObject().fluentPut("itemName", name).fluentPut("itemValue", value) })
    }
    backend.on("social/friend/relation/report") { call ->
        val me = user(call)
        val target = users[call.body.getLongValue("userId")]
        if (target == null || target === me) throw BusinessError(1301, "用户不存在")
        val type = call.body.getString("reportType").orEmpty()
        val reason = REPORT_REASONS.firstOrNull { it.second == type } ?: throw BusinessError(1601, "请选择举报原因")
        val id = "${me.getLongValue("userId")}-${reports(me).size + 1}"
        reports(me).add(
            JSONObject().fluentPut("reportId", id).fluentPut("reporterId", me.getLongValue("userId"))
                .fluentPut("targetUserId", target.getLongValue("userId")).fluentPut("targetNickName", target.getString("nickname"))
                .fluentPut("reportType", reason.first).fluentPut("detail", call.body.getString("detail").orEmpty())
                .fluentPut("createTime", SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date()))
                .fluentPut("statusName", "处理中").fluentPut("operate", true)
        )
        val given = me.getJSONObject("giftsSent")?.getLongValue(target.getString("userId")) ?: 0L
        if (type == "Fraud" && given > 0) {
            recovers(me).add(JSONObject().fluentPut("id", (recovers(me).size + 1).toLong()).fluentPut("recoverType", "BEANS")
                .fluentPut("status", "Wait").fluentPut("statusName", "待确认").fluentPut("statusContent", "请确认追回的金币数量")
                .fluentPut("createTimeStr", SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date()))
                .fluentPut("amount", given.toString()).fluentPut("reason", reason.first).fluentPut("targetUserId", target.getLongValue("userId"))
                .fluentPut("until", System.currentTimeMillis() + RECOVER_WAIT_MS))
        }
        null
    }
    backend.on("social/friend/relation/report/recover/list") { call -> page(call, recovers(user(call)).map { recoverItem(it) }) }
    backend.on("social/friend/relation/report/recover/detail") { call -> recoverItem(recover(call)) }
    backend.on("social/friend/relation/report/recover/confirm") { call ->
        val me = user(call)
        val recover = recover(call)
        if (recover.getString("status") != "Wait" || recover.getLongValue("until") < System.currentTimeMillis()) throw BusinessError(1603, "当前状态不可确认")
        val amount = recover.getLongValue("amount")
        users[recover.getLongValue("targetUserId")]?.let { it["giftIncome"] = it.getLongValue("giftIncome") - amount }
        me["beans"] = me.getLongValue("beans") + amount
        recover.fluentPut("status", "Finish").fluentPut("statusName", "已到账").fluentPut("statusContent", "金币已退回账户")
        if (call.body.getString("ba") == "True") users[recover.getLongValue("targetUserId")]?.put("banned", true)
        null
    }
    backend.on("social/friend/relation/report/recover/appeal") { call ->
        val recover = recover(call)
        if (recover.getString("status") != "Wait") throw BusinessError(1603, "当前状态不可申诉")
        recover.fluentPut("status", "Appeal").fluentPut("statusName", "申诉中").fluentPut("statusContent", "申诉已提交，客服将联系 ${call.body.getString("mobile").orEmpty()}")
        null
    }
    backend.on("social/friend/relation/report/home") { call ->
        JSONObject().fluentPut("hasRecover", recovers(user(call)).isNotEmpty()).fluentPut("reportUserTag", false)
    }
    backend.on("social/friend/relation/report/creator") { call -> page(call, reports(user(call))) }
    backend.on("social/friend/relation/report/user") { call ->
        val myId = user(call).getLongValue("userId")
        // Reports against me: the reporter is not named, and only the reporter may revoke.
        page(call, users.values.flatMap { reports(it) }.filter { it.getLongValue("targetUserId") == myId }
            .map { JSONObject(it).fluentPut("operate", false) })
    }
    backend.on("social/friend/relation/report/detail") { call ->
        reports(user(call)).firstOrNull { it.getString("reportId") == call.body.getString("reportId") }
            ?: throw BusinessError(1602, "举报不存在")
    }
    backend.on("social/friend/relation/report/revoke") { call ->
        val mine = reports(user(call))
        if (!mine.removeIf { it.getString("reportId") == call.body.getString("reportId") }) throw BusinessError(1602, "举报不存在")
        null
    }
}

/** One page (offset, count) of [list], newest first, as RootListData. */
private fun page(call: LocalBackend.Call, list: List<JSONObject>): JSONObject {
    val offset = call.body.getIntValue("offset")
    val count = call.body.getInteger("count") ?: 20
    val newest = list.reversed()
    val part = newest.drop(offset).take(count)
    return JSONObject().fluentPut("list", JSONArray(part)).fluentPut("hasMore", offset + part.size < newest.size)
}

private const val RECOVER_WAIT_MS = 24 * 3600_000L

/** The recoveries opened for [user], each of the coins given to a user reported for fraud. */
private fun recovers(user: JSONObject): MutableList<JSONObject> {
    @Suppress("UNCHECKED_CAST")
    return user.getOrPut("recovers") { ArrayList<JSONObject>() } as MutableList<JSONObject>
}

private fun AppServer.recover(call: LocalBackend.Call): JSONObject =
    recovers(user(call)).firstOrNull { it.getLongValue("id") == call.body.getLongValue("id") } ?: throw BusinessError(1602, "记录不存在")

/** A recovery as ReBackBean: ttl is the seconds left to confirm. */
private fun recoverItem(recover: JSONObject): JSONObject = JSONObject(LinkedHashMap(recover))
    .fluentPut("ttl", ((recover.getLongValue("until") - System.currentTimeMillis()) / 1000).coerceAtLeast(0))

/** The reports [user] has made. */
private fun reports(user: JSONObject): MutableList<JSONObject> {
    @Suppress("UNCHECKED_CAST")
    return user.getOrPut("reports") { ArrayList<JSONObject>() } as MutableList<JSONObject>
}
