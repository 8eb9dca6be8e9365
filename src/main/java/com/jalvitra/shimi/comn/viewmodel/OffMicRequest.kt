/*
 * Leaves a family mic seat through socialApi, clears isOnMic and reports the returned
 * FamilyOffMicInfo as success data on offMicInfoLiveData.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.beans.FamilyOffMicInfo
import com.jalvitra.shimi.comn.bean.forms.FamilyMicForm
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.recording.RtcBeautyManager

internal suspend fun FamilyVoiceRoomViewModel.OffMicRequest(micNo: Int?) {
    val form = FamilyMicForm(familyId, micNo)
    val offMicInfo = socialApi.leaveFamilyMic(form).unwrapRoot<FamilyOffMicInfo>()
    isOnMic = false
    // The token, RTC state and seat list are refreshed only when a seat number was given; a null
    // micNo only clears isOnMic and reports.
    if (micNo != null) {
        authToken = offMicInfo.authToken
        // An empty token leaves the engine's current token unchanged.
        if (authToken.isNotEmpty()) {
            RtcBeautyManager.getRtcEngine().renewToken(authToken)
        }
        syncRtcState()
        refreshMicUsers()
    }
    offMicInfoLiveData.setValue(offMicInfo.toSuccessData())
}
