/*
 * Required family ID with an optional mute-all status, null when not given.
 */
package com.jalvitra.shimi.comn.bean.forms

class FamilyUpdateForm(
    ///必须，家族ID
    var familyId: Long,
    var allMuteStatus: String? = null,
){
}
