/*
 * A familyId, a nullable inviteUserId and a joinType string.
 */
package com.jalvitra.shimi.comn.bean.forms

class FamilyInviteIdForm(
    var familyId: Long = 0,
    var inviteUserId: Long? = null,
    var joinType: String = ""
) : SessionForm()
