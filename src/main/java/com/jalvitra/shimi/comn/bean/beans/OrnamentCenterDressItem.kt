/*
 * One dress item: its product id, name and pictures, tags, remaining days, equip state, an
 * optional message style and the purchase actionInfo, plus the local hold, sel and selIndex
 * fields.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class OrnamentCenterDressItem : Serializable {
    var prodId: Long = 0
    var prodName: String = ""
    var prodPic: String = ""
    var dynamicUrl: String = ""
    var leftTag: String = ""
    var rightTag: String = ""
    /**
     * surplusDay is a nullable string rather than a number of days.
     */
    var surplusDay: String? = null
    var equip: Boolean = false
    var msgStyle: MsgStyle? = null
    var actionInfo: OrnamentCenterDressAction = OrnamentCenterDressAction()

    // Local list state; written as hold/sel, read by the adapter as isHold/isSel.
    var hold: Boolean = false
    var sel: Boolean = false
    var selIndex: Int = 0

    val isHold: Boolean
        get() = hold
    val isSel: Boolean
        get() = sel
}
