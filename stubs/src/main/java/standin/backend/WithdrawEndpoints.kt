package standin.backend

import com.alibaba.fastjson.JSONObject
import standin.backend.LocalBackend.BusinessError
import java.math.BigDecimal

// Withdrawals over the accounts of [AppServer]: each user's withdrawable balance ("cashCents", credited by
// the incomes that earn cash) and the withdrawal requests made, each lowering the balance by its amount;
// one above the balance is refused.

/** The amounts an operator offers ([withdrawTpls]: tplId, cash in yuan) and the requests made. */
class WithdrawState {
    val withdrawTpls = ArrayList<JSONObject>()
    /** Requests: userId, tplId, cash, type, status. */
    val requests = ArrayList<JSONObject>()
}

private const val NO_SUCH_WITHDRAW_TPL = 1401
private const val CASH_NOT_ENOUGH = 1402

internal fun AppServer.withdrawEndpoints() {
    backend.on("cash/withdraw/info") { call ->
        val me = user(call)
        JSONObject().fluentPut("cash", yuan(me.getLongValue("cashCents"))).fluentPut("tplList", withdraw.withdrawTpls)
    }
    backend.on("cash/withdraw/apply") { call ->
        val me = user(call)
        val tplId = call.body.getIntValue("tplId")
        val tpl = withdraw.withdrawTpls.firstOrNull { it.getIntValue("tplId") == tplId }
            ?: throw BusinessError(NO_SUCH_WITHDRAW_TPL, "提现档位不存在")
        val cents = BigDecimal(tpl.getString("cash")).movePointRight(2).toLong()
        val balance = me.getLongValue("cashCents")
        if (cents > balance) throw BusinessError(CASH_NOT_ENOUGH, "可提现余额不足")
        me["cashCents"] = balance - cents
        withdraw.requests.add(
            JSONObject().fluentPut("userId", me.getLongValue("userId")).fluentPut("tplId", tplId)
                .fluentPut("cash", yuan(cents)).fluentPut("type", call.body.getString("type")).fluentPut("status", "Applied")
        )
        JSONObject().fluentPut("cash", yuan(cents))
    }
    backend.on("cash/withdraw/agreeProtocol") { call -> user(call)["withdrawProtocol"] = true; null }
}

/** An income of [cents] to [userId]'s withdrawable balance (what earning cash does). */
fun AppServer.creditCash(userId: Long, cents: Long) {
    val user = users[userId] ?: throw IllegalArgumentException("no user $userId")
    user["cashCents"] = user.getLongValue("cashCents") + cents
}

private fun yuan(cents: Long): String = BigDecimal.valueOf(cents, 2).toPlainString()
