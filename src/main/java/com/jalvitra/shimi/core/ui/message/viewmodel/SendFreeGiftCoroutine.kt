/*
 * Claims a family free gift, publishes the success state, and copies the new giftCnt into the
 * current freeGiftInfo.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.forms.FamilyIdForm
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal class SendFreeGiftCoroutine(
    private val model: GroupConversationViewModel,
    private val roomId: Long,
) {

    suspend operator fun invoke() {
        val apiBean = model.socialApi.sendFamilyFreeGift(FamilyIdForm(roomId))
        val freeGiftInfo = apiBean.unwrapRoot()
        model.freeGiftState.value = freeGiftInfo.toSuccessData()
        // This mutates the existing value in place, so LiveData observers are not notified by this
        // line. If the value is null, nothing happens.
        model.freeGiftInfo.value?.giftCnt = freeGiftInfo.giftCnt
        // freeGiftDisposable is stopped only when no gift remains and none is pending. For
        // example, giftCnt 0 with nextGiftTtl 0 disposes it, while giftCnt 0 with nextGiftTtl 30
        // keeps it.
        if (freeGiftInfo.giftCnt <= 0 && freeGiftInfo.nextGiftTtl <= 0) {
            model.freeGiftDisposable?.dispose()
        }
    }
}
