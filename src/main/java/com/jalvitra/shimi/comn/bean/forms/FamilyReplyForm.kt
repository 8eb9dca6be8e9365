/*
 * A familyId, a targetId and a reply text string.
 */
package com.jalvitra.shimi.comn.bean.forms

class FamilyReplyForm(
    var familyId: Long = 0,
    var targetId: Long = 0,
    var text: String = ""
) : SessionForm()
