package com.jalvitra.shimi.comn.bean.beans.alipay

import java.io.Serializable

// Built from the map the Alipay SDK returns for a payment.
class AliPayResult(rawResult: Map<String, String>? = null) : Serializable {
    var resultStatus: String = rawResult?.get("resultStatus") ?: ""
}
