/*
 * Describes one family entry in a list: identity, level, pictures, online and heat figures, a
 * nested FamilyAction theme and the online member list.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class HotFamilyInfo : Serializable {
    var familyId: Long = 0
    var familyName: String = ""
    var familyLevel: Int = 0
    var coverPic: String = ""
    var bgPic: String = ""
    /**
     * canReceiveRedPacket and sameProvince are strings rather than booleans.
     */
    var canReceiveRedPacket: String = ""
    var onlineNum: Int = 0
    var heatScore: Long = 0
    var heatIconNum: Int = 0
    var sameProvince: String = ""
    var action: FamilyAction = FamilyAction()
    var onlineList: List<FamilyMember> = ArrayList()
    // Filled locally on first bind with the members shown in the row.
    var showList: ArrayList<FamilyMember> = ArrayList()

    class FamilyAction : Serializable {
        var familyId: Long = 0
        var theme: String = ""
        var themeColor: String = ""
    }
}
