package com.jalvitra.shimi.comn.constant

/**
 *@description: 支付渠道常量
 */
object PayChannelConstants {

    /**
     * 支付宝
     */
    const val alipay = "Alipay"

    /**
     * 微信
     */
    const val weixin = "Weixin"
}
