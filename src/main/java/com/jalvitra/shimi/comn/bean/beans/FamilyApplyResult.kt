package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FamilyApplyResult : Serializable {
    // "Wait" or "Success".
    var joinStatus: String = ""
    // Sent on to the chat room refresh and the red packet event after a successful join.
    var joinMsgContent: String = ""
    // null when the join brings no red packet.
    var redType: String? = null
}
