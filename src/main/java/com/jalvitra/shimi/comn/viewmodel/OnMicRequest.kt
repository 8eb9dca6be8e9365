/*
 * Joins a family mic seat through socialApi, stores the returned token and marks the user on mic
 * and unmuted. It then syncs the RTC engine and sets true as success data on onMicLiveData.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.beans.FamilyOnMicInfo
import com.jalvitra.shimi.comn.bean.forms.FamilyMicForm
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.recording.RtcBeautyManager

internal suspend fun FamilyVoiceRoomViewModel.OnMicRequest(micNo: Int?, qrToken: String?) {
    val form = FamilyMicForm(familyId, micNo, qrToken)
    val onMicInfo = socialApi.joinFamilyMic(form).unwrapRoot<FamilyOnMicInfo>()
    authToken = onMicInfo.authToken
    isOnMic = true
    isMicMuted = false
    // Renewal is skipped for an empty token, but syncRtcState still runs.
    if (authToken.isNotEmpty()) {
        RtcBeautyManager.getRtcEngine().renewToken(authToken)
    }
    syncRtcState()
    onMicLiveData.setValue(true.toSuccessData())
}
