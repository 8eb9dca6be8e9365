/*
 * Holds a Long beans amount and a wechat string.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class PayWXResult : Serializable {
    var beans: Long = 0
    var wechat: String = ""
}
