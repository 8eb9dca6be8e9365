/*
 * A familyId with mute held as a string rather than a Boolean.
 */
package com.jalvitra.shimi.comn.bean.forms

class FamilyMuteForm(
    var familyId: Long = 0,
    var mute: String = ""
) : SessionForm()
