/*
 * Holds one page of the home dynamic feed: posts, ads and groups, with hasMore and the pull flag
 * that isPull exposes read-only.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class HomeDynamicListInfo : Serializable {
    var postList: List<DynamicItemBean> = ArrayList()
    var hasMore: Boolean = false
    var pull: Boolean = false
    var fixGroup: DynamicGroup? = null
    var overflowGroup: DynamicGroup? = null
    var adList: List<AdInfoBean> = ArrayList()
    var groupList: MutableList<DynamicGroup> = ArrayList()

    // The second skin reads the flag as isPull.
    val isPull: Boolean
        get() = pull
}
