package com.jalvitra.shimi.comn.bean.beans

import com.jalvitra.shimi.comn.bean.ChatUser
import java.io.Serializable

class GiftDataDto : Serializable {
    var beans: Long = 0
    var bagChange: Boolean = false
    var user: ChatUser? = null
    // The gifts on offer, shown on the panel's gift tab.
    var giftList: List<LiveGiftDto> = ArrayList()
}
