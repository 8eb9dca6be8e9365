/*
 * Extends RootListData's paged list with unlock and view counters, a guide text and a tap target.
 */
package com.jalvitra.shimi.comn.bean.beans

import com.jalvitra.shimi.comn.basic.RootListData
import java.io.Serializable

class HeartListInfo<T> : RootListData<T>(), Serializable {
    var remainUnlockTimes: Int = 0
    var viewNum: Int = 0
    var guideText: String = ""
    var touchType: String = ""
}
