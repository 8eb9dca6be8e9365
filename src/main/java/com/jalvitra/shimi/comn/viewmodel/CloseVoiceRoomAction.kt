package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.forms.FamilyIdForm
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.utils.ToastUtils

class CloseVoiceRoomAction(private val model: FamilyVoiceRoomViewModel) {
    suspend operator fun invoke() {
        val closeLive = model.socialApi.stopFamilyLive(FamilyIdForm(model.familyId))
        // The cast throws unless unwrapRoot returns a VoidResult, so neither the success value nor
        // the toast follows.
        val stopData = closeLive.unwrapRoot() as VoidResult
        model.closeLiveData.value = stopData.toSuccessData()
        ToastUtils.show("语音房已关闭")
    }
}
