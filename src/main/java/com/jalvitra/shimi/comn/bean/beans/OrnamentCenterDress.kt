/*
 * Holds one dress-center page: the user, the in-use, owned and all item lists, and hasMore, plus a
 * nullable MultiBean data list and a pull flag that isPull reads.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class OrnamentCenterDress : Serializable {
    var userInfo: UserInfo? = null
    var useList: MutableList<OrnamentCenterDressItem> = ArrayList()
    var haveList: List<OrnamentCenterDressItem> = ArrayList()
    var allList: List<OrnamentCenterDressItem> = ArrayList()
    var hasMore: Boolean = false
    // pull and data are filled locally from the lists above.
    var pull: Boolean = false
    var data: MutableList<MultiBean>? = null

    val isPull: Boolean
        get() = pull
}
