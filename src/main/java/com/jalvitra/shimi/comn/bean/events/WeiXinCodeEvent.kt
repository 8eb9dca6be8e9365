package com.jalvitra.shimi.comn.bean.events

/**
 * 微信登录授权返回的 code
 */
class WeiXinCodeEvent(
    val code: String
)
