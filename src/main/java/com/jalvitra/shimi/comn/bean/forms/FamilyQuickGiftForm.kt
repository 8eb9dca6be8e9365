/*
 * A familyId, a giftId and an accompanying text string.
 */
package com.jalvitra.shimi.comn.bean.forms

class FamilyQuickGiftForm(
    var familyId: Long = 0,
    var giftId: Long = 0,
    var text: String = ""
) : SessionForm()
