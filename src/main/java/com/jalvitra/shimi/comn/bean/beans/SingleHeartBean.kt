/*
 * Holds a cover picture, several flags stored as strings, an area, an integer distance and
 * interaction tips.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SingleHeartBean : Serializable {
    var coverPic: String = ""
    var unLock: String = ""
    var matched: String = ""
    var sameCity: String = ""
    var area: String = ""
    // Metres.
    var distance: Int = 0
    var interactTips: String = ""
}
