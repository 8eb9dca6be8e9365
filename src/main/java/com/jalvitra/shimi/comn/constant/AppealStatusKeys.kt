package com.jalvitra.shimi.comn.constant

/**
 * 申诉状态常量
 */
object AppealStatusKeys {
    const val appeal = "Appeal"//申诉
    const val process = "Process"//处理
    const val credited = "Credited"//入账
    const val payAmount = "PayAmount"//支付金额
    /**
     * "TimeOut" differs from CallResultKeys.timeout's "Timeout" by case, so they never match.
     */
    const val timeOut = "TimeOut"//超时
    const val wait = "Wait"//等待
}
