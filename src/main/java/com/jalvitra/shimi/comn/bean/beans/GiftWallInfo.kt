/*
 * Holds the gift wall's owner and counts, plus a flat mutable list that reuses
 * GiftWallGroupBean.GroupGift entries.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class GiftWallInfo : Serializable {
    var headPic: String = ""
    var nickname: String = ""
    var count: Int = 0
    var totalCount: Int = 0
    var ruleUrl: String = ""
    var giftList: MutableList<GiftWallGroupBean.GroupGift> = ArrayList()
}
