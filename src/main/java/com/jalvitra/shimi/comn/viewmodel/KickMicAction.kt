/*
 * Asks socialApi to kick targetId from the model's family mic, then publishes the unwrapped
 * response as success data on model.voidResult.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.forms.FamilyTargetIdForm
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal class KickMicAction(private val model: FamilyVoiceRoomViewModel, private val targetId: Long) {

    suspend operator fun invoke() {
        val result = model.socialApi.kickFamilyMic(FamilyTargetIdForm(model.familyId, targetId)).unwrapRoot().toSuccessData()
        // Assigning LiveData.value must happen on the main thread.
        model.voidResult.value = result
    }
}
