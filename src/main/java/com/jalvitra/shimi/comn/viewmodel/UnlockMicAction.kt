/*
 * Asks socialApi to unlock the mic seat at position for the model's family, then shows a toast.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.forms.FamilyMicForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.utils.ToastUtils

internal class UnlockMicAction(private val model: FamilyVoiceRoomViewModel, private val position: Int) {

    suspend operator fun invoke() {
        val form = FamilyMicForm(model.familyId, position)
        model.socialApi.unlockFamilyMic(form).unwrapRoot()
        // Shown only after the unwrapped call completes without throwing.
        ToastUtils.show("麦位已解锁")
    }
}
