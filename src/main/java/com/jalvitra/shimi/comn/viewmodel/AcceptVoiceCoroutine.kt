package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.forms.NetcallIdForm
import com.jalvitra.shimi.comn.ext.unwrapResult

class AcceptVoiceCoroutine(private val model: PhoneCallViewModel) {
    /**
     * @see PhoneCallViewModel.acceptVoice
     */
    suspend operator fun invoke() {
        // 接听媒介电话
        unwrapResult(model.socialApi.acceptNetCall(NetcallIdForm(model.netCallId)))
        model.onCallAccepted()
    }
}
