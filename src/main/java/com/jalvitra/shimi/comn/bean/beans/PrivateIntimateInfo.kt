package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class PrivateIntimateInfo : Serializable {
    // Filled in by the client with the requested user id.
    var targetId: Long = 0
    var intimateLevel: Int = 0
    var intimateNum: Int = 0
}
