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
    // Only handed to the member adapter; the element type is a guess.
    var userRankList: MutableList<SingleRank>? = null
}
