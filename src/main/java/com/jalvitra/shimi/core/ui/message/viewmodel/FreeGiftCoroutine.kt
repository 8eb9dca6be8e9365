/*
 * Claims the family free gift for one family id through the social API, unwraps the reply to a
 * FreeGiftInfo, publishes it to freeGiftLiveData and passes it to handleFreeGift.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.beans.FreeGiftInfo
import com.jalvitra.shimi.comn.bean.forms.FamilyIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

class FreeGiftCoroutine(
    private val model: GroupConversationViewModel,
    private val familyId: Long
) {
    suspend operator fun invoke() {
        val root = model.socialApi.receiveFamilyFreeGift(FamilyIdForm(familyId))
        val gift = root.unwrapRoot<FreeGiftInfo>()
        // Assigning value directly rather than posting means invoke must run on the main thread.
        model.freeGiftLiveData.value = gift
        model.handleFreeGift(gift)
    }
}
