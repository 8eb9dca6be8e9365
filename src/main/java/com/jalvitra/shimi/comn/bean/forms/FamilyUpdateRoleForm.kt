/*
 * A role string for targetId; it carries no familyId.
 */
package com.jalvitra.shimi.comn.bean.forms

class FamilyUpdateRoleForm(
    var role: String = "",
    var targetId: Long = 0
) : SessionForm()
