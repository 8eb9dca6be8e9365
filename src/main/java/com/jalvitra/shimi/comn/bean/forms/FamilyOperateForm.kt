/*
 * A familyId, userId and operateType, plus an optional operateTime string.
 */
package com.jalvitra.shimi.comn.bean.forms

class FamilyOperateForm(
    var familyId: Long = 0,
    var userId: Long = 0,
    var operateType: String = "",
    var operateTime: String? = null
) : SessionForm()
