/*
 * Backs the red packet rain screen by turning user actions into SocialApi calls and publishing
 * each outcome as success or error ReactiveData in a LiveData field. Each public method launches
 * in viewModelScope and runs its call through requestForViewModel, where the request block unwraps
 * the response and the error block posts the failure. Fetching and updating settings both write
 * rpSettingInfo, so its observers see whichever of the two finished last.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.RPRainResultInfo
import com.jalvitra.shimi.comn.bean.beans.RPRainSetResultForm
import com.jalvitra.shimi.comn.bean.beans.RPRainSetResultInfo
import com.jalvitra.shimi.comn.bean.beans.RedPacketRainStartInfo
import com.jalvitra.shimi.comn.bean.forms.RPRainEndForm
import com.jalvitra.shimi.comn.bean.forms.RPRainItemForm
import com.jalvitra.shimi.comn.bean.forms.RedPacketRainStartForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.net.services.SocialApi
import com.jalvitra.shimi.comn.widgets.rain.RainBean
import kotlinx.coroutines.launch

class RedPacketRainViewModel : BaseViewModel() {

    /**
     * Created on first use and reused by every request from this ViewModel instance.
     */
    private val socialService by lazy {
        ApiClient.create(SocialApi::class.java)
    }

    val redPacketRainStartInfo: MutableLiveData<ReactiveData<RedPacketRainStartInfo>> by lazy {
        MutableLiveData()
    }

    /**
     * Only redRainEnd writes this, with the server's answer to the submitted per-group totals.
     */
    val rPRainResultInfo: MutableLiveData<ReactiveData<RPRainResultInfo>> by lazy {
        MutableLiveData()
    }

    /**
     * Written by both getRpSettings and updateRpRainSettings.
     */
    val rpSettingInfo: MutableLiveData<ReactiveData<RPRainSetResultInfo>> by lazy {
        MutableLiveData()
    }

    fun getRpSettings() {
        // Settings are read from fetchChatGiftInfo; nothing is cached, so each call repeats the
        // request.
        viewModelScope.launch {
            requestForViewModel(
                request = {
                    val info = socialService.fetchChatGiftInfo().unwrapRoot()
                    rpSettingInfo.value = info.toSuccessData()
                },
                error = {
                    rpSettingInfo.value = it.toErrorData()
                }
            )

        }
    }

    /**
     * 红包雨结束
     */
    fun redRainEnd(rains: List<RainBean>, tid: Long) {
        // Collapses the caught rain items into one form per groupKey before sending.
        viewModelScope.launch {
            requestForViewModel(
                request = {

                    val list = rains.groupBy { it.groupKey }.map {
                        // For keys A, A, B with scores 5, 3, 2 this yields (A, 2, 8) and (B, 1,
                        // 2), in first-appearance order; an empty list still sends an end request
                        // with no items.
                        val size = it.value.size
                        val count = it.value.sumOf {
                            it.score
                        }
                        RPRainItemForm(it.key, size, count)
                    }
                    val info = socialService.endRedPacketRain(RPRainEndForm(list, tid)).unwrapRoot()
                    rPRainResultInfo.value = info.toSuccessData()

                },
                error = {
                    rPRainResultInfo.value = it.toErrorData()
                }
            )
        }
    }

    /**
     * 红包雨开始
     */
    fun redRainStart(inviteId: Long? = null, friendId: Long? = null) {
        // Both ids default to null and go into the form unchanged.
        viewModelScope.launch {
            requestForViewModel(
                request = {

                    val form = RedPacketRainStartForm(inviteId, friendId)
                    val info = socialService.startRedPacketRain(form).unwrapRoot()
                    redPacketRainStartInfo.value = info.toSuccessData()

                },
                error = {
                    redPacketRainStartInfo.value = it.toErrorData()
                }
            )
        }
    }

    /**更新红包雨设置 */
    fun updateRpRainSettings(
        info: RPRainSetResultForm
    ) {

        // The server's reply to the update replaces the current settings value.
        viewModelScope.launch {
            requestForViewModel(
                request = {
                    val result = socialService.updateRedPacketRainSettings(info).unwrapRoot()
                    rpSettingInfo.value = result.toSuccessData()

                },
                error = {
                    rpSettingInfo.value = it.toErrorData()
                }
            )
        }
    }

}
