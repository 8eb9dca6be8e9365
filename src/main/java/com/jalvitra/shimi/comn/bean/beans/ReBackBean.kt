/*
 * Flat record of an id, a type, status texts, a time, an amount, a reason and a ttl, defaulting to
 * empty or zero.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class ReBackBean : Serializable {
    var id: Long = 0
    var recoverType: String = ""
    var status: String = ""
    var statusName: String = ""
    var statusContent: String = ""
    var createTimeStr: String = ""
    var amount: String = ""
    var reason: String = ""
    var ttl: Long = 0
}
