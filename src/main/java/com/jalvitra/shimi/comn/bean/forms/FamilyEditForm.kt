/*
 * A familyId with its new name, intro and pic strings.
 */
package com.jalvitra.shimi.comn.bean.forms

class FamilyEditForm(
    var familyId: Long = 0,
    var name: String = "",
    var intro: String = "",
    var pic: String = ""
) : SessionForm()
