/*
 * A familyId, a paging offset and a type string.
 */
package com.jalvitra.shimi.comn.bean.forms

class FamilyChatOffsetForm(
    var familyId: Long = 0,
    var offset: Int = 0,
    var type: String = ""
) : SessionForm()
