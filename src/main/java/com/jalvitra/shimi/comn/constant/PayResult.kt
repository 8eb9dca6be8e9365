package com.jalvitra.shimi.comn.constant

/**
 * 支付结果
 */
enum class PayResult {
    // 支付成功
    PAY_SUCCESS,

    // 支付失败
    PAY_FAIL,

    // 取消支付
    PAY_CANCEL,

    // 重复支付
    PAY_REPETITION
}
