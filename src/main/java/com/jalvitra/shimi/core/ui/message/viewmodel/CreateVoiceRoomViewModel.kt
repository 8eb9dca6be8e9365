/*
 * Backs a voice-room creation screen: it sends the current family id to the social API to fetch
 * the room's voice config or, in the deprecated path, change its live title. Each request runs in
 * viewModelScope through requestForViewModel, which gets a request lambda that posts the unwrapped
 * result and an error lambda that posts a failure. Observers of the two LiveData fields receive
 * these wrapped results.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.FamilyVoiceConfigInfo
import com.jalvitra.shimi.comn.bean.forms.FamilyIdForm
import com.jalvitra.shimi.comn.bean.forms.FamilyLiveStartForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import com.jalvitra.shimi.comn.utils.ToastUtils
import kotlinx.coroutines.launch

/**
 * 创建语音房 ViewModel。
 */
class CreateVoiceRoomViewModel : BaseViewModel() {

    /**
     * Lazy, so the service is only created when the first request runs.
     */
    private val socialService by lazy { ApiClient.createService(SocialApi::class.java) }

    /**
     * Gets one success or error value per title update that passes the family id check.
     */
    val voiceRoomTitleChangeResult by lazy { MutableLiveData<ReactiveData<VoidResult>>() }
    val familyVoiceConfigInfo by lazy { MutableLiveData<ReactiveData<FamilyVoiceConfigInfo>>() }
    /**
     * Callers must set this before either request; the default 0 stops title updates but is still
     * sent by voiceConfig.
     */
    var currentFamilyId = 0L

    /**
     * 修改厅标题（旧版）。
     *
     * @param title 厅标题。
     */
    @Deprecated("废弃")
    fun familyUpdateLiveTitle(title: String) {
        // An id of 0 or -1 returns here with no request and no LiveData update, so observers never
        // hear of the attempt.
        if (currentFamilyId <= 0) return
        viewModelScope.launch {
            requestForViewModel(
                request = {
                    val result = (socialService.updateFamilyLiveTitle(
                            FamilyLiveStartForm(
                                currentFamilyId,
                                title,
                                ""
                            )
                        )).unwrapRoot()
                    voiceRoomTitleChangeResult.value = result.toSuccessData()
                    ToastUtils.show("修改成功")
                },
                error = { voiceRoomTitleChangeResult.value = it.toErrorData() }
            )
        }
    }

    /** 获取语音厅配置。 */
    fun voiceConfig() {
        viewModelScope.launch {
            // Unlike the title update, the id is not checked, so a 0 id is still sent to
            // fetchFamilyVoiceConfig.
            requestForViewModel(
                request = {
                    val result = (socialService.fetchFamilyVoiceConfig(FamilyIdForm(currentFamilyId))).unwrapRoot()
                    familyVoiceConfigInfo.value = result.toSuccessData()
                },
                error = { familyVoiceConfigInfo.value = it.toErrorData() }
            )
        }
    }
}
