package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FamilyOnMicInfo : Serializable {
    // RTC token to renew the engine with; may be empty.
    var authToken: String = ""
}
