/*
 * Handles a failed AI chat gift send. For business codes 1001 and 1010, it publishes the bubble
 * data from the error payload. Then it routes the failure by the form's source type, to
 * NavigationHelper or to throwableLiveData.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.bean.beans.GoldExpendBubbleContent
import com.jalvitra.shimi.comn.bean.forms.SendChatGiftForm
import com.jalvitra.shimi.comn.helper.NavigationHelper

internal suspend fun SendGiftViewModel.sendGiftAIErrorHandler(
    form: SendChatGiftForm,
    e: Throwable
) {
    // 指定业务错误码携带金豆消耗气泡数据时更新气泡内容
    if (e is ResponseError) {
        val errno = e.busiCode
        if (errno == 1001 || errno == 1010) {
            val bubbleContent = e.errorData?.get("goldExpendBubbleContent")
            val bubbleTime = e.errorData?.get("goldExpendBubbleTime")
            // The bubble is only updated when both keys are present; their values are cast to
            // String and Int.
            if (bubbleContent != null && bubbleTime != null) {
                goldExpendBubbleLiveData.value = GoldExpendBubbleContent(bubbleContent as String, bubbleTime as Int)
            }
        }
    }

    if (form.sourceType == "LoveSpace" || form.sourceType == "RebateGift") { // 这些来源只统一处理业务错误
        if (e is ResponseError) {
            NavigationHelper.handleBusiError(e)
        }
    } else {
        // Other sources send every failure, ResponseError included, to throwableLiveData. For
        // LoveSpace and RebateGift, non-ResponseError failures are not reported.
        throwableLiveData.value = e
    }
}
