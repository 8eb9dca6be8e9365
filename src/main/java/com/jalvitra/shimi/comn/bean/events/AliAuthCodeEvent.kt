package com.jalvitra.shimi.comn.bean.events

/**
 * 支付宝授权结果：授权成功后拿到的 auth code
 */
class AliAuthCodeEvent(
    val code: String
)
