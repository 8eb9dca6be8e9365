package com.jalvitra.shimi.comn.bean.forms

// A call to friendId: callType Voice or Video, source where it starts, inviteId the match invitation answered.
class CreateCommunicationForm(
    var friendId: Long = 0,
    var callType: String = "",
    var source: String = "",
    var inviteId: String = ""
) : SessionForm()
