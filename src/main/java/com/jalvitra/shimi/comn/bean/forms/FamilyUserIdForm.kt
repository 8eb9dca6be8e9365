/*
 * A familyId with a userId, the same fields as FamilySourceForm.
 */
package com.jalvitra.shimi.comn.bean.forms

class FamilyUserIdForm(
    var familyId: Long = 0,
    var userId: Long = 0
) : SessionForm()
