package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

// Body of both "MessageInvite" and "FamilyInvite" messages.
class ChatInviteBean : Serializable {
    var inviteType: String = ""
    var touchType: String = ""
    var touchValue: String = ""
    var touchText: String = ""
    var content: String = ""
    var title: String = ""
    var pic: String = ""
    // "True" means the invite is not sent on as an IM message.
    var readOnly: String = ""
}
