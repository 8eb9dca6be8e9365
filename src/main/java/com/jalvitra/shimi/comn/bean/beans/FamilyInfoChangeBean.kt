package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FamilyInfoChangeBean : Serializable {
    // Family id the change belongs to.
    var roomId: Long = 0
    var numText: String = ""
}
