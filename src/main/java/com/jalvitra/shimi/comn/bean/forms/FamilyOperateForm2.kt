/*
 * A familyId with a list of user ids that is empty by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class FamilyOperateForm2(
    var familyId: Long = 0,
    var userIdList: List<Long> = ArrayList()
) : SessionForm()
