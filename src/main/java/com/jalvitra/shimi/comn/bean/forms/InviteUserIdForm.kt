/*
 * A single Long inviteUserId, zero by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class InviteUserIdForm(
    var inviteUserId: Long = 0
) : SessionForm()
