package com.jalvitra.shimi.comn.database.table

import java.io.Serializable

/**
 * The signed-in session returned by the login calls. UserSession mirrors these fields in storage.
 */
class Session : Serializable {
    var sessionId: String = ""
    var userId: Long = 0
    var nickname: String = ""
    var headPic: String = ""
    var sex: String = ""
    var userType: String = ""
    var voiceToken: String = ""
    // IM token of this session.
    var imToken: String = ""
    var newUser: Boolean = false
    // False until the profile form after registration is filled in.
    var regComplete: Boolean = false
    // "True" when the profile form must ask for an invite code.
    var needInviteCode: String = ""
    var inviteCode: String = ""
    // Whether the sex choice still has to be confirmed.
    var confirmSex: Boolean = false
    // Session id of the live service; kept so it is pushed again only when it changes.
    var liveSessionId: String = ""
}
