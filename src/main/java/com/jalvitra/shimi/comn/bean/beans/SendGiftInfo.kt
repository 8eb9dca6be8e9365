/*
 * Holds a gift's name, picture, count and unit, plus SpecialParams that defaults to an empty
 * instance.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SendGiftInfo : Serializable {
    var giftName: String = ""
    var giftPic: String = ""
    var count: Int = 0
    var giftUnit: String = ""
    var specialParams: SpecialParams = SpecialParams()
}
