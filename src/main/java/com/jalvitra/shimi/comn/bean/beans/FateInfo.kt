package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FateInfo : Serializable {
    // Remaining seconds, counted down locally once a second.
    var ttl: Int = 0
    var fateId: String = ""
    var status: String = ""
}
