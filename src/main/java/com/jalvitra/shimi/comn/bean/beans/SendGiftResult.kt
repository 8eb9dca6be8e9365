/*
 * Holds the outcome of a gift send in one mutable data class, with a default for every property so
 * it can be built with no arguments and filled in afterwards.
 */
package com.jalvitra.shimi.comn.bean.beans

import com.jalvitra.shimi.comn.bean.TplBean
import com.jalvitra.shimi.comn.bean.forms.SendChatGiftForm

/**
 * The generated equals, hashCode, toString and copy cover only these constructor properties, so
 * anything inherited from EggHitSumResult is ignored when two results are compared or copied.
 */
data class SendGiftResult(
        var bagCount: Int = 0,
        var beans: Long=0,
        var consumeBeans: Long = 0,
        var level: Int = 0,
        var giftInfo: SendGiftInfo = SendGiftInfo(),
        var bagCntMap: HashMap<String, Int>? = null,
        var form: SendChatGiftForm? = null,
        var ttl: Int = 0,
        var specialParams: SpecialParams = SpecialParams(),
        var processInfo: ProcessInfo? = null,
        var giftChange: GiftChange? = null,
        var needFlushGift: Boolean = false,
        var popMsg: String = "",
        var alertMsg: String = "",
        var feedbackList: ArrayList<BoxGainGift>? = null,
        var bagChange : Boolean = false,
        var maxBean: Long? = null,
        var tipsInfo: TplBean? = null,
        //现金
        var presentCash: String = ""
) : EggHitSumResult()
