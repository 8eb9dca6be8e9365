/*
 * Looks up a family red packet by its id and publishes the info to the view model. It then stores
 * a local record through SaveRedPacketAction.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.forms.RedIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QueryRedPacketAction(private val model: GroupConversationViewModel, private val redId: Int) {
    suspend operator fun invoke() {
        val form = RedIdForm(redId)
        val info =
            model.apiService().fetchFamilyRedPacketInfo(form).unwrapRoot()
        // The info is published before the local save, so observers see it without waiting for the
        // insert; setValue requires the main thread.
        model.redPacketInfoData().value = info
        // The insert runs off the main thread, and invoke suspends until it finishes.
        withContext(Dispatchers.IO) {
            SaveRedPacketAction(redId, info)()
        }
    }
}
