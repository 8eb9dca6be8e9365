/*
 * Another user's dress items: head picture, nickname, count, owned and expired lists, and a
 * nullable rule URL.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class OtherDressBean : Serializable {
    var headPic: String = ""
    var nickname: String = ""
    var count: Int = 0
    var haveList: List<OrnamentCenterDressItem> = ArrayList()
    var expiredList: List<OrnamentCenterDressItem> = ArrayList()
    var ruleUrl: String? = null
}
