package com.jalvitra.shimi.comn.bean.forms

class SendRedPacketForm(
    var familyId: Long = 0,
    // Coins in the packet, split among redCnt parts.
    var beans: Long = 0,
    var redCnt: Int = 0,
    var title: String = "",
    // "All", "Male" or "Female".
    var sexCondition: String = "All",
    // "Family" (members only) or "All".
    var familyCondition: String = "All",
    // "Now" opens at once; otherwise after a countdown.
    var timeType: String = "Now"
) : SessionForm()
