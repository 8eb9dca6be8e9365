/*
 * Reads and updates chat message settings through the social API. Each change of queryState builds
 * a new fetch in settingResult, and both update methods set queryState to REFRESH once their
 * request succeeds, so a successful save triggers a fresh load. Failures that are not
 * ResponseError show a network toast; ResponseError failures show nothing here.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.bean.beans.MessageSettingBean
import com.jalvitra.shimi.comn.bean.events.RefreshAupStrikeUpEvent
import com.jalvitra.shimi.comn.bean.forms.SettingForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import com.jalvitra.shimi.comn.utils.ToastUtils
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class MessageSettingViewModel : BaseViewModel() {
    /**
     * 更新聊天设置
     */
    fun updateSetting(
        privateMsgFee: Int? = null,
        foldMsg: String? = null, answer: String? = null, privateMsgRemind: String? = null,
        followRemind: String? = null
    ) {
        viewModelScope.launch {
            this@MessageSettingViewModel.requestForViewModel({
                val api = ApiClient.createService(SocialApi::class.java)
                // The arguments are positional, so their order must match the first five
                // parameters of SettingForm.
                val settingForm = SettingForm(
                    privateMsgFee,
                    foldMsg, answer, privateMsgRemind, followRemind
                )
                api.updateMessageSettings(settingForm).unwrapRoot()
                // This line is reached only if unwrapRoot did not throw, so a failed save leaves
                // the displayed settings unchanged.
                queryState.value = QueryType.REFRESH //刷新数据
            }, {
                // Only errors that are not ResponseError get this toast.
                if (it !is ResponseError) {
                    ToastUtils.show("网络异常，请重试~！")
                }
            })

        }
    }
    /**
     * 更新聊天设置
     */
    fun updateSetting2(
        msgRemind: String? = null,
        voiceAnswer: String? = null, voiceFee: String? = null,
        videoAnswer: String? = null, videoFee: String? = null, redRedPacket: String? = null,
        msgFee: String? = null
    ) {
        viewModelScope.launch {
            this@MessageSettingViewModel.requestForViewModel({
                val api = ApiClient.createService(SocialApi::class.java)
                // Named arguments fill only these fields; every other SettingForm field keeps its
                // default.
                val settingForm = SettingForm(
                    msgRemind = msgRemind,
                    voiceAnswer = voiceAnswer,
                    voiceFee = voiceFee,
                    videoAnswer = videoAnswer,
                    videoFee = videoFee,
                    redRedPacket=redRedPacket,
                    msgFee = msgFee
                )
                api.updateMessageSettings(settingForm).unwrapRoot()
                queryState.value = QueryType.REFRESH //刷新数据

                //如果“开启红包功能”不为空，发送刷新列表事件
                if (redRedPacket!=null){
                    EventBus.getDefault()
                        .post(RefreshAupStrikeUpEvent())
                }
            }, {
                if (it !is ResponseError) {
                    ToastUtils.show("网络异常，请重试~！")
                }
            })

        }
    }
    /**
     * 设置
     */
    val settingResult: LiveData<MessageSettingBean> = queryState.switchMap {
        // switchMap drops the previous liveData block when queryState changes; only the INIT value
        // shows the loading state.
        liveData {
            this@MessageSettingViewModel.requestForViewModel({
                val api = ApiClient.createService(SocialApi::class.java)
                val settingBean = api.fetchMessageSettings().unwrapRoot()
                // Nothing is emitted on failure, so observers keep the last settings they
                // received.
                emit(settingBean)
            }, {
                if (it !is ResponseError) {
                    ToastUtils.show("网络异常，请重试~！")
                }
            }, needLoadState = it == QueryType.INIT)
        }
    }
}
