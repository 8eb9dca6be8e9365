/*
 * Holds a picture, an Int giftCnt and a Long nextGiftTtl, all zero or empty by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FreeGiftInfo : Serializable {
    var pic: String = ""
    var giftCnt: Int = 0
    var nextGiftTtl: Long = 0
}
