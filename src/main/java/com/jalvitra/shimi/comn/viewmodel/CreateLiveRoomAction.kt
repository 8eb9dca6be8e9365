/*
 * Starts a family voice room from the title, notice and mic count, then records the returned auth
 * token and room state on the view model.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.forms.FamilyLiveStartForm
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot

class CreateLiveRoomAction(
    private val model: FamilyVoiceRoomViewModel,
    private val roomTitle: String,
    private val roomNotice: String,
    private val micCount: Int
) {
    suspend operator fun invoke() {
        // 创建语音房请求
        val startForm = FamilyLiveStartForm(model.familyId, roomTitle, roomNotice, micCount)

        val apiResult = model.socialApi.startFamilyLive(startForm) // 开启语音房
        val startInfo = apiResult.unwrapRoot()

        model.authToken = startInfo.authToken
        model.inRoom = true
        model.loading = false

        // Model state is set before these LiveData fire, so observers already see the token and
        // the inRoom flag.
        model.createVoiceRoomResult.value = true.toSuccessData()
        model.liveInfoLiveData.value = startInfo.toSuccessData()
    }
}
