/*
 * Builds the failure handler for a gift send. It first pulls an optional gold-expend bubble out of
 * certain business errors. It then routes the error to NavigationHelper or to throwableLiveData,
 * depending on the form's source type. The two steps are independent, so one error can feed both.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.bean.beans.GoldExpendBubbleContent
import com.jalvitra.shimi.comn.bean.forms.SendChatGiftForm
import com.jalvitra.shimi.comn.helper.NavigationHelper

internal fun SendGiftViewModel.sendGiftErrorHandler(form: SendChatGiftForm): suspend (Throwable) -> Unit = { error ->
    if (error is ResponseError) {
        when (error.busiCode) {
            // Only business codes 1001 and 1010 are checked for a bubble; any other code goes
            // straight to routing.
            1001, 1010 -> {
                val goldExpendBubbleContent = error.errorData?.get("goldExpendBubbleContent")
                val goldExpendBubbleTime = error.errorData?.get("goldExpendBubbleTime")
                // The bubble is published only when both keys are present; a null errorData or a
                // missing key leaves goldExpendBubbleLiveData untouched.
                if (null != goldExpendBubbleContent && null != goldExpendBubbleTime) {
                    goldExpendBubbleLiveData.value = GoldExpendBubbleContent(
                        goldExpendBubbleContent as String,
                        goldExpendBubbleTime as Int
                    )
                }
            }
        }
    }

    // LoveSpace 和 RebateGift 来源的错误交给 NavigationHelper 处理，不下发到 throwableLiveData
    if (form.sourceType == "LoveSpace" || form.sourceType == "RebateGift") {
        // For these two sources an error that is not a ResponseError is dropped and reaches
        // neither NavigationHelper nor throwableLiveData.
        if (error is ResponseError) {
            NavigationHelper.handleBusiError(error)
        }
    } else {
        throwableLiveData.value = error
    }
}
