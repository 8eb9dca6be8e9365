package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class GiftWallGroupBean : Serializable {
    var groupName: String = ""
    var giftList: MutableList<GroupGift> = ArrayList()

    // No caller reads a gift's fields yet; the element type is kept for the inner grid adapter.
    class GroupGift : Serializable
}
