/*
 * Asks socialApi to lock the mic seat at position in the model's family, then shows a success
 * toast.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.forms.FamilyMicForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.utils.ToastUtils

internal class LockMicAction(private val model: FamilyVoiceRoomViewModel, private val position: Int) {

    suspend operator fun invoke() {
        val form = FamilyMicForm(model.familyId, position)
        model.socialApi.lockFamilyMic(form).unwrapRoot()
        // Reached only if the unwrapped call returned without throwing.
        ToastUtils.show("锁麦成功")
    }
}
