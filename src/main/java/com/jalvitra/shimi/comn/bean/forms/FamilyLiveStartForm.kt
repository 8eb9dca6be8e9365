/*
 * A familyId, a room title and notice, and an Int micCount.
 */
package com.jalvitra.shimi.comn.bean.forms

class FamilyLiveStartForm(
    var familyId: Long = 0,
    var roomTitle: String = "",
    var roomNotice: String = "",
    var micCount: Int = 0
) : SessionForm()
