/*
 * Sends the hang-up request for the model's current call, identified by callId, and discards the
 * unwrapped result.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.forms.NetcallIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal object HangUpRequest { //Core_HangUpRequest: 挂断匿名语音请求。

    suspend fun run(model: AnonymousVoiceViewModel) {
        val idForm = NetcallIdForm(callId = model.callId)
        model.socialService.hangUpAnonymousCall(idForm).unwrapRoot<Any>()
    }

}
