/*
 * Builds the suspend task that sends a chat gift. It throttles rapid non-family sends, attaches
 * any quote info to the form and calls SocialApi. It then merges local gift data into the result
 * and updates the bag, the balance, the IM message, sendResult, toasts and the TTL timer. The form
 * is changed in place and attached to the result.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.beans.LiveGiftDto
import com.jalvitra.shimi.comn.bean.forms.SendChatGiftForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.UserIdMapper
import com.jalvitra.shimi.comn.utils.BalanceUtils
import com.jalvitra.shimi.comn.utils.ToastUtils

internal fun SendGiftViewModel.sendGiftTask(
    form: SendChatGiftForm,
    giftDto: LiveGiftDto
): suspend () -> Unit = send@{
    // 非家族送礼时限制连续发送的间隔
    if (form.familyId == null) {
        // Example: with lastSendTime 1000 and now 1150, the 150 ms gap is under 200, so an error
        // is reported and nothing is sent. lastSendTime changes only when a send proceeds, so
        // rejected taps do not extend the wait.
        if (System.currentTimeMillis() - lastSendTime < 200L) {
            throwableLiveData.value = Exception()
            return@send
        }
        lastSendTime = System.currentTimeMillis()
    }

    // Quote fields are copied onto the form before the request so the server receives them; with
    // no quoteInfo the form keeps its own values.
    quoteInfo?.let {
        form.quoteType = it.quoteType
        form.postId = it.postId
    }

    val result = socialApi.sendChatGift(form).unwrapRoot(intArrayOf(1001, 1011, 1022)).apply {
        this.form = form
        this.specialParams = if (this.giftInfo.specialParams.webpUrl.isEmpty()) {
            // 服务器未返回皮肤信息时，使用本地礼物的皮肤信息
            giftDto.specialParams
        } else {
            this.giftInfo.specialParams
        }
    }

    bagChangeLiveData.value = result.bagChange

    BalanceUtils.updateBeans(result.beans)

    // A null familyId and a familyId of zero or below both count as a friend send, and only these
    // post an IM gift message to the friend's mapped IM user id.
    if ((form.familyId ?: 0L) <= 0L) {
        sendGiftMessage(result, UserIdMapper.toImUserId(form.friendId))
    }

    // giftUnit is copied from the local gift before sendResult is set, so observers already see
    // it.
    result.giftInfo.giftUnit = giftDto.giftUnit
    sendResult.value = result
    if (result.alertMsg.isNotEmpty()) {
        ToastUtils.show(result.alertMsg)
    }

    if (form.sourceType == "Post" || form.sourceType == "GiftWall") {
        ToastUtils.show("赠送成功")
    }

    // The ttl is multiplied by 1000 before the timer starts, so a ttl of 3 gives 3000; a ttl of
    // zero or less starts no timer.
    if (result.ttl > 0) {
        this.startTtlTimer(result.ttl * 1000L)
    }
}
