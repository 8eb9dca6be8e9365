package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class NetCallBalanceRemindBean : Serializable {
    var enough: Boolean = false
    // Seconds left before the call is cut.
    var duration: Long = 0
    var tips: String = ""
    var freeUser: Boolean = false
}
