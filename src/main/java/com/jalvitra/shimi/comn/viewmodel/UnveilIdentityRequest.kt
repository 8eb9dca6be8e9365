/*
 * Asks the server to unveil identity for the model's current call, keyed by callId. It then
 * publishes the returned UserInfoInRoom on unveilIdentityData.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.beans.UserInfoInRoom
import com.jalvitra.shimi.comn.bean.forms.NetcallIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal object UnveilIdentityRequest { //Core_UnveilIdentityRequest: 揭晓身份(查看为谁)请求。

    suspend fun run(model: AnonymousVoiceViewModel) {
        val idForm = NetcallIdForm(callId = model.callId)
        val unveilInfo = model.socialService.unveilAnonymousIdentity(idForm).unwrapRoot<UserInfoInRoom>()
        // LiveData's setValue must run on the main thread.
        model.unveilIdentityData.value = unveilInfo
    }

}
