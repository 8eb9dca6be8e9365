package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FamilyLiveInfo : Serializable {
    var familyId: Long = 0
    var familyName: String = ""
    var coverPic: String = ""
    // Number of seats; 0 or less means the default of 8.
    var micCount: Int = 0
    // Replaced locally by the full seat list, so it must be mutable.
    var micUserList: MutableList<FamilyMember> = ArrayList()
}
