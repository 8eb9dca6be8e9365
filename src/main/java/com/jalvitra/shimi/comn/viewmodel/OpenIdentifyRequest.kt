/*
 * Asks the server for the user's own identity in the current anonymous call. It then publishes the
 * result on showMineInfoData.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.beans.UserInfoInRoom
import com.jalvitra.shimi.comn.bean.forms.NetcallIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal object OpenIdentifyRequest { //Core_OpenIdentifyRequest: 查看我在房间内的身份请求。

    suspend fun run(model: AnonymousVoiceViewModel) {
        val idForm = NetcallIdForm(callId = model.callId)
        val mineInfo = model.socialService.openAnonymousIdentity(idForm).unwrapRoot<UserInfoInRoom>()
        // Setting value directly requires resuming on the main thread, because LiveData's setValue
        // only allows that thread.
        model.showMineInfoData.value = mineInfo
    }

}
