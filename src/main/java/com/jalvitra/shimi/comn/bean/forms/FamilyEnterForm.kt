/*
 * A familyId together with a familyCode string and an imUserId string.
 */
package com.jalvitra.shimi.comn.bean.forms

class FamilyEnterForm(
    var familyId: Long = 0,
    var familyCode: String = "",
    var imUserId: String = ""
) : SessionForm()
