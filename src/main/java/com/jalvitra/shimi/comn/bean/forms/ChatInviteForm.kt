/*
 * Holds an inviteType, a target userId and an extra string for one invitation.
 */
package com.jalvitra.shimi.comn.bean.forms

class ChatInviteForm(
    var inviteType: String = "",
    var userId: Long = 0,
    var extra: String = ""
) : SessionForm()
