/*
 * Holds one page of a nearby list: T items, offset and hasMore paging, and optional family and ad
 * rows.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class HomeNearbyListData2<T> : Serializable {
    var list: List<T> = ArrayList()
    var hasMore: Boolean = false
    var offset: Int = 0
    var vertical: Boolean = false
    var familyList: List<HotFamilyInfo>? = null
    var adList: List<AdInfoBean>? = null
}
