package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FamilyApplyResult : Serializable {
    // "Wait" or "Success".
    var joinStatus: String = ""
}
