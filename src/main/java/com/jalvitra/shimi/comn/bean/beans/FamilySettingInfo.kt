package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FamilySettingInfo : Serializable {
    // "True" while the whole family is muted.
    var allMuteStatus: String = "False"
    // "Leader" for the family's leader, who may mute all and disband; others quit.
    var familyRole: String = ""
}
