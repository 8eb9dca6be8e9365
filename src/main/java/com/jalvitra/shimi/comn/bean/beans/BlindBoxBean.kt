/*
 * Serializable gift record whose fields all default to empty, zero or false.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class BlindBoxBean(
    var giftName: String = "",
    var giftPrice: Long = 0,
    var giftId: Long = 0,
    var fromBag: Boolean = false,
    var prodType: String = "",
) : Serializable {
}
