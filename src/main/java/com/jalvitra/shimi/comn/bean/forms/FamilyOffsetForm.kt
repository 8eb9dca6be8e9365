/*
 * A familyId with an Int paging offset.
 */
package com.jalvitra.shimi.comn.bean.forms

class FamilyOffsetForm(
    var familyId: Long = 0,
    var offset: Int = 0
) : SessionForm()
