/*
 * Wraps a mutable list of GiftWallGroupBean groups, each of which holds its own gifts.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class GiftWallGroupInfo : Serializable {
    var groupList: MutableList<GiftWallGroupBean> = ArrayList()
}
