/*
 * Asks the server to stop the family voice room, publishes the unwrapped response as success data
 * on closeLiveData, then shows a toast.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.forms.FamilyIdForm
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.utils.ToastUtils

class CloseVoiceRoomAction(private val model: FamilyVoiceRoomViewModel) {
    suspend operator fun invoke() {
        val closeLive = model.socialApi.stopFamilyLive(FamilyIdForm(model.familyId))
        val stopData = closeLive.unwrapRoot()
        // Assigning value directly must happen on the main thread, per LiveData's rules.
        model.closeLiveData.value = stopData.toSuccessData()
        ToastUtils.show("语音房已关闭")
    }
}
