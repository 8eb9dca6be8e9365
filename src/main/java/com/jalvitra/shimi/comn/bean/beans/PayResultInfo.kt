package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class PayResultInfo : Serializable {
    // Alipay order string or WeChat order map, split by the caller into the fields below.
    var content: Any? = null
    var payload: String? = null

    // These four are read both as properties and through explicit getX() calls from Kotlin
    // callers, so the generated getters are renamed and the getX() functions stand in for them.
    @get:JvmName("payTypeValue")
    var payType: String = ""

    @get:JvmName("contentStringValue")
    var contentString: String = ""

    @get:JvmName("alipayOrderInfoValue")
    var alipayOrderInfo: String = ""

    @get:JvmName("wxOrderInfoValue")
    var wxOrderInfo: OrderInfo? = null

    var oppoOrderInfo: OppoPayInfo? = null
    var payloadInfo: PayloadInfo? = null

    fun getPayType(): String = payType

    fun getContentString(): String = contentString

    fun getAlipayOrderInfo(): String = alipayOrderInfo

    fun getWxOrderInfo(): OrderInfo? = wxOrderInfo
}
