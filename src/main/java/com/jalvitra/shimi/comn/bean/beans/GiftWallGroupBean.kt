package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class GiftWallGroupBean : Serializable {
    var groupName: String = ""
    var giftList: MutableList<GroupGift> = ArrayList()

    /** A received gift: what the gift grids show. */
    class GroupGift : Serializable {
        var giftName: String = ""
        var giftPic: String = ""
        var count: Int = 0
    }
}
