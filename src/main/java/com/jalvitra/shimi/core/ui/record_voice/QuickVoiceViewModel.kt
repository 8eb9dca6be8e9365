/*
 * Loads the user's quick-voice info and runs add, delete, update and remark calls against
 * SocialApi. Each operation reports to its own LiveData as ReactiveData, either success or error.
 * Mutations run in viewModelScope through requestForViewModel. Successes are posted with
 * postValue, while errors are set through value, which LiveData only allows on the main thread.
 */
package com.jalvitra.shimi.core.ui.record_voice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.QuickVoiceBean
import com.jalvitra.shimi.comn.bean.beans.QuickVoiceInfo
import com.jalvitra.shimi.comn.bean.forms.AddVoiceForm
import com.jalvitra.shimi.comn.bean.forms.AltVoiceForm
import com.jalvitra.shimi.comn.bean.forms.QuickVoiceForm
import com.jalvitra.shimi.comn.bean.forms.RemarkVoiceForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.net.services.SocialApi
import com.jalvitra.shimi.comn.utils.ToastUtils
import kotlinx.coroutines.launch

class QuickVoiceViewModel : BaseViewModel() {

    /**
     * The API service is created on first use and then shared by every request below.
     */
    private val service by lazy {
        ApiClient.createService(SocialApi::class.java)
    }

    val addVoiceResult by lazy { MutableLiveData<ReactiveData<QuickVoiceBean>>() }

    val deleteVoiceResult by lazy { MutableLiveData<ReactiveData<Long>>() }

    val updateVoiceResult by lazy { MutableLiveData<ReactiveData<QuickVoiceBean>>() }

    val updateVoiceRemarkResult by lazy { MutableLiveData<ReactiveData<QuickVoiceBean>>() }

    /**
     * Re-runs the fetch each time queryState emits a query type. The loading state is requested
     * only for INIT, so other query types reload without it. On failure a toast is shown and the
     * error is still emitted.
     */
    val quickVoiceInfo: LiveData<ReactiveData<QuickVoiceInfo>> = queryState.switchMap {
        liveData {
            requestForViewModel(
                {
                    val bean = service.fetchQuickVoiceInfo().unwrapRoot<QuickVoiceInfo>()
                    emit(bean.toSuccessData())
                },
                { error ->
                    ToastUtils.show("报错了：$error")
                    emit(error.toErrorData())
                },
                needLoadState = it == QueryType.INIT
            )
        }
    }

    /**
     * The arguments go into AddVoiceForm unchanged, and the posted bean is the one unwrapped from
     * the server response.
     */
    fun addVoice(voiceUrl: String, length: Long, period: String) {
        viewModelScope.launch {
            requestForViewModel(
                {
                    val bean = service.addQuickVoice(AddVoiceForm(voiceUrl, length, period))
                        .unwrapRoot<QuickVoiceBean>()
                    addVoiceResult.postValue(bean.toSuccessData())
                },
                { error ->
                    addVoiceResult.value = error.toErrorData()
                }
            )
        }
    }

    fun deleteQuickVoice(voiceId: Long) {
        viewModelScope.launch {
            requestForViewModel(
                {
                    // The response body is discarded, and the posted success carries the caller's
                    // voiceId rather than any server data.
                    service.deleteQuickVoice(QuickVoiceForm(voiceId)).unwrapRoot<Any>()
                    deleteVoiceResult.postValue(voiceId.toSuccessData())
                },
                { error ->
                    deleteVoiceResult.value = error.toErrorData()
                }
            )
        }
    }

    fun updateVoice(voiceUrl: String, voiceId: Long, duration: Long) {
        viewModelScope.launch {
            requestForViewModel(
                {
                    service.updateQuickVoice(AltVoiceForm(voiceId, voiceUrl, duration)).unwrapRoot<Any>()
                    // The result bean is built locally from the arguments instead of the response,
                    // with its review state fixed to "Wait"/待审核 after an update.
                    val bean = QuickVoiceBean(voiceUrl = voiceUrl, voiceId = voiceId, remainType = "Wait", remainTypeValue = "待审核")
                    bean.voiceLength = duration
                    updateVoiceResult.postValue(bean.toSuccessData())
                },
                { error ->
                    updateVoiceResult.value = error.toErrorData()
                }
            )
        }
    }


    fun updateVoiceRemark(remark: String, voiceId: Long) {
        viewModelScope.launch {
            requestForViewModel(
                {
                    service.remarkQuickVoice(RemarkVoiceForm(voiceId, remark)).unwrapRoot<Any>()
                    // Only the remark and id are set here, so every other field of the posted bean
                    // keeps its constructor default.
                    updateVoiceRemarkResult.postValue(
                        QuickVoiceBean(remark = remark, voiceId = voiceId).toSuccessData())
                },
                { error ->
                    updateVoiceRemarkResult.value = error.toErrorData()
                }
            )
        }
    }
}
