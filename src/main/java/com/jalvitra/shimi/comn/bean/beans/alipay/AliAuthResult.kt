package com.jalvitra.shimi.comn.bean.beans.alipay

import java.io.Serializable

// Built from the map the Alipay SDK returns for an auth; resultCode and authCode are parsed out of
// its "result" string ("k1=v1&k2=v2"), with surrounding quotes dropped when removeBrackets is set.
class AliAuthResult(rawResult: Map<String?, String?>? = null, removeBrackets: Boolean = false) : Serializable {
    var resultStatus: String? = rawResult?.get("resultStatus")
    var resultCode: String? = null
    var authCode: String? = null

    init {
        rawResult?.get("result")?.split("&")?.forEach { pair ->
            var value = pair.substringAfter("=", "")
            if (removeBrackets) {
                value = value.removeSurrounding("\"")
            }
            when (pair.substringBefore("=")) {
                "result_code" -> resultCode = value
                "auth_code" -> authCode = value
            }
        }
    }
}
