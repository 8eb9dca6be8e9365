package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SendGiftEvent(
    var userId: Long = 0,
    var roomIds: List<Long> = ArrayList(),
    var headPic: String = "",
    var toHeadPic: String = "",
    var giftPic: String = "",
    var level: Int = 0,
    var times: Int = 0,
    var luckBeans: Long = 0,
    var luckAnima: String = "",
    // Set by the client: 1 when the current user sent the gift, else 0.
    var myself: Int = 0
) : Serializable
