/*
 * Only a familyId, zero by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class FamilyIdForm(
    var familyId: Long = 0
) : SessionForm()
