/*
 * Sends an AI chat gift. The request is posted, and the result gets the form, fallback effects and
 * the gift unit before sendResult publishes it. Along the way it updates the bag flag and bean
 * balance, forwards non-family results to sendGiftMessage, shows toasts, and starts a TTL timer.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.beans.LiveGiftDto
import com.jalvitra.shimi.comn.bean.beans.SendGiftResult
import com.jalvitra.shimi.comn.bean.forms.SendChatAIGiftForm
import com.jalvitra.shimi.comn.bean.forms.SendChatGiftForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.UserIdMapper
import com.jalvitra.shimi.comn.utils.BalanceUtils
import com.jalvitra.shimi.comn.utils.ToastUtils

// ─── 发送礼物 - AI聊天礼物逻辑 ─────────────────────────────────────────

internal suspend fun SendGiftViewModel.sendGiftAICoroutine(
    form: SendChatGiftForm,
    giftBean: LiveGiftDto
) {
    if (form.familyId == null) {
        // Throttle for non-family sends: with lastSendTime at 1000 and now at 1150, the gap is 150
        // < 200, so the send is rejected and lastSendTime stays 1000.
        if (System.currentTimeMillis() - lastSendTime < 200) {
            throwableLiveData.value = Exception()
            return
        }
        lastSendTime = System.currentTimeMillis()
    }
    // 如果有引用信息，将引用参数设置到 quoteType 和 postId
    quoteInfo?.let { quoteInfo ->
        form.quoteType = quoteInfo.quoteType
        form.postId = quoteInfo.postId
    }
    // The request form carries no quote fields, so quoteType and postId reach the result only
    // through result.form below.
    val result: SendGiftResult = socialApi.sendAiChatGift(
        SendChatAIGiftForm(form.friendId, form.chatGiftId, form.count, form.fromBag, form.prodType, form.sourceType)
    ).unwrapRoot(
        successCodes = intArrayOf(1001, 1011, 1022)
    )

    result.form = form
    // webpUrl 为空时使用原始礼物信息中的 specialParams
    result.specialParams =  if (result.giftInfo.specialParams.webpUrl.isEmpty()) {
        giftBean.specialParams
    } else {
        result.giftInfo.specialParams
    }
    // 更新背包

    bagChangeLiveData.value = result.bagChange

    // 更新金豆余额
    BalanceUtils.instance.updateBeans(result.beans)
    // 仅在非家族赠送时处理赠送结果
    if ((form.familyId ?: 0L) <= 0L) {
        result.apply {
            // The friend id is mapped to its IM user id, and the gift's beans are truncated to Int.
            sendGiftMessage(this, UserIdMapper.toImUserId(form.friendId))
        }
    }

    result.giftInfo.apply { giftUnit = giftBean.giftUnit }
    sendResult.value = result

    // 有提示信息时弹出提示
    if (result.alertMsg.isNotEmpty()) {
        ToastUtils.instance.show(result.alertMsg)
    }

    if (form.sourceType == "Post" || form.sourceType == "GiftWall") {
        ToastUtils.instance.show("赠送成功")
    }

    // TTL 以毫秒传入
    if (result.ttl > 0) {
        // A ttl of 5 becomes 5000 here.
        startTtlTimer(result.ttl*1000L)
    }
}
