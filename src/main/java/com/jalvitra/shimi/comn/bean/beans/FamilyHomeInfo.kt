package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FamilyHomeInfo : Serializable {
    var familyId: Long = 0
    var familyName: String = ""
    var familyDesc: String = ""
    var coverPic: String = ""
    var city: String = ""
    var familyLevel: Int = 0
    var memberNum: Int = 0
    var maxMemberNum: Int = 0
    // 0 at the top level.
    var levelUpNeedContribution: Long = 0
    var totalContribution: Long = 0
    var dayContribution: Long = 0
    var weekContribution: Long = 0
    // The view model appends a placeholder entry, so it must be mutable.
    var memberList: MutableList<FamilyMember> = ArrayList()
    var manageAuthList: List<FamilyManagerAuth> = ArrayList()
    var hasJoin: Boolean = false
    var ruleUrl: String = ""
}
