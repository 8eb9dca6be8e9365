/*
 * payType, tplId and rechargeEntry are set after construction, while triggerType may stay null.
 */
package com.jalvitra.shimi.comn.bean.forms

class PayForm : SessionForm() {
    var payType: String = ""
    var tplId: Long = 0
    var rechargeEntry: String = ""
    var triggerType: String? = null
}
