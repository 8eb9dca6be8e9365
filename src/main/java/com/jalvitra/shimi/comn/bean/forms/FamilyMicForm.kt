/*
 * A familyId with a nullable micNo and qrToken, both null unless set.
 */
package com.jalvitra.shimi.comn.bean.forms

class FamilyMicForm(
    var familyId: Long = 0,
    var micNo: Int? = null,
    var qrToken: String? = null
) : SessionForm()
