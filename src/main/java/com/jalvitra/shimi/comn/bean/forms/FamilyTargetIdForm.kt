/*
 * A familyId paired with a targetId, both zero by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class FamilyTargetIdForm(
    var familyId: Long = 0,
    var targetId: Long = 0
) : SessionForm()
