/*
 * A familyId paired with one friendId, both Longs.
 */
package com.jalvitra.shimi.comn.bean.forms

class FamilyFriendIdForm(
    var familyId: Long = 0,
    var friendId: Long = 0
) : SessionForm()
