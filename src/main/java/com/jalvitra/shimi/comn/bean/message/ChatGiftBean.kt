package com.jalvitra.shimi.comn.bean.message

import com.jalvitra.shimi.comn.bean.beans.SpecialParams

import java.io.Serializable

/**
 * Body of a "Gift" message; specialParams holds the effect played on receipt. Parsed by
 * fastjson, so built through invoke rather than a second constructor.
 */
class ChatGiftBean : Serializable {
    var giftId: Int = 0
    var giftName: String = ""
    var giftPic: String = ""
    var count: Int = 0
    var specialParams: SpecialParams = SpecialParams()

    companion object {
        operator fun invoke(
            giftId: Int,
            giftName: String = "",
            giftPic: String = "",
            count: Int = 0,
            specialParams: SpecialParams = SpecialParams(),
        ): ChatGiftBean = ChatGiftBean().also {
            it.giftId = giftId
            it.giftName = giftName
            it.giftPic = giftPic
            it.count = count
            it.specialParams = specialParams
        }
    }
}
