/*
 * Sends a family quick gift with the given family, gift and text, then refreshes the local bean
 * balance from the result. Unlike the finger sends, it builds no IM message and sets no view-model
 * state.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.forms.FamilyQuickGiftForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.utils.BalanceUtils

internal class SendWelcomeGiftCoroutine(
    private val model: GroupConversationViewModel,
    private val familyId: Long,
    private val giftId: Long,
    private val text: String,
) {

    suspend operator fun invoke() {
        val apiBean = model.socialApi.sendFamilyQuickGift(
            FamilyQuickGiftForm(
                familyId,
                giftId,
                text,
            )
        )
        val sendGiftResult = apiBean.unwrapRoot(intArrayOf(
            1001,
            1011,
        ))
        BalanceUtils.updateBeans(sendGiftResult.beans)
    }
}
