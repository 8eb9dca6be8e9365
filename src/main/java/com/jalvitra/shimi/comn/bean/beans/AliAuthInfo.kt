package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

/** The signed request string that Alipay's AuthTask takes. */
class AliAuthInfo : Serializable {
    var authInfo: String = ""
}
