package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FamilyManagerAuth : Serializable {
    // "UpdateInfo", "MemberList", "MuteList" and other management entries.
    var manageAuthType: String = ""
    var manageAuthTypeText: String = ""
    var icon: String = ""
    // Positive: unread count; -1: a plain red dot; otherwise nothing.
    var messageNum: Int = 0
}
