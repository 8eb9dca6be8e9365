package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

/** The account's bindings, as account and security shows them. */
class UserSecurityInfo : Serializable {
    var mobile: String = ""
    var weixinBound: Boolean = false
    var alipayBound: Boolean = false
}
