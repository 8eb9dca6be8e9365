package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SingleFamilyContribution : Serializable {
    var familyName: String = ""
    var familyLevel: Int = 0
    var coverPic: String = ""
    var bgPic: String = ""
    var memberNum: Int = 0
    var position: Int = 0
    var contribution: Long = 0
    var canReceiveRedPacket: String = ""
    // Handed to the member adapter (FamilyListUserAdapter), whose items are FamilyMember.
    var userRankList: MutableList<FamilyMember>? = null
}
