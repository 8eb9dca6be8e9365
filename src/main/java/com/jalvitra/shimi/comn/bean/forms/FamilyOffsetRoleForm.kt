/*
 * A paging offset with a roleType string; it has no familyId.
 */
package com.jalvitra.shimi.comn.bean.forms

class FamilyOffsetRoleForm(
    var offset: Int = 0,
    var roleType: String = ""
) : SessionForm()
