package standin.backend

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError

// Invoices over the orders of MoneyEndpoints.kt: a request covers the user's paid recharge orders that no
// earlier request covered; one with nothing left to cover is refused. Requests are kept on the user ("invoices").

private const val NOTHING_TO_INVOICE = 1501

internal fun AppServer.invoiceEndpoints() {
    backend.on("user/invoiceApply/info") { call ->
        val me = user(call)
        JSONObject().fluentPut("invoices", me.getJSONArray("invoices") ?: JSONArray())
    }
    backend.on("user/invoiceApply/create") { call ->
        val me = user(call)
        val orders = money.orders.values.filter {
            it.getLongValue("userId") == me.getLongValue("userId") && it.getBooleanValue("paid") && !it.getBooleanValue("invoiced")
        }
        if (orders.isEmpty()) throw BusinessError(NOTHING_TO_INVOICE, "暂无可开票的充值记录")
        val invoices = me.getJSONArray("invoices") ?: JSONArray().also { me["invoices"] = it }
        invoices.add(JSONObject().fluentPut("orderNos", orders.map { it.getString("orderNo") }).fluentPut("status", "Applied"))
        orders.forEach { it["invoiced"] = true }
        null
    }
}
