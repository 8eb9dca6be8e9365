/*
 * Fetches voice sign points each time queryState emits, and submits recorded voice updates,
 * exposing both results as ReactiveData through LiveData. Both paths call UserService through
 * requestForViewModel, unwrap the response root, and emit success or error data. The service is
 * created lazily on first use and shared by both paths.
 */
package com.jalvitra.shimi.core.ui.record_voice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.InfoPerfection
import com.jalvitra.shimi.comn.bean.beans.VoiceSignPointBean
import com.jalvitra.shimi.comn.bean.forms.UpdateVoiceForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.logError
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import kotlinx.coroutines.launch

class VoiceSignViewModel : BaseViewModel() {
    private val service by lazy { ApiClient.createService(UserService::class.java) }

    val signPoints: LiveData<ReactiveData<VoiceSignPointBean>> =
        queryState.switchMap {
            liveData {
                // Loading state is requested only for QueryType.INIT; any other query type fetches
                // without it.
                val isLoadMore = it == QueryType.INIT

                this@VoiceSignViewModel.requestForViewModel(
                    request = {
                        val response = service.getVoiceSignPoint()
                        val data = response.unwrapRoot()
                        emit(data.toSuccessData())
                    },
                    error = { e ->
                        this.logError("报错了：${e}")
                        emit(e.toErrorData())
                    },
                    needLoadState = isLoadMore
                )
            }
        }

    /**
     * Holds the outcome of each updateVoice call; nothing here resets it, so a late observer still
     * receives the last result.
     */
    val updateVoiceResult: MutableLiveData<ReactiveData<InfoPerfection>> by lazy {
        MutableLiveData<ReactiveData<InfoPerfection>>()
    }

    /**
     * Each call launches an independent request in viewModelScope, so overlapping calls can
     * deliver their results in either order.
     */
    fun updateVoice(voiceUrl: String, length: Long) {
        viewModelScope.launch {
            this@VoiceSignViewModel.requestForViewModel(
                request = {
                    val response = service.updateVoice(UpdateVoiceForm(voiceUrl, length))
                    val infoPerfection = response.unwrapRoot()
                    updateVoiceResult.postValue(infoPerfection.toSuccessData())
                },
                error = {
                    updateVoiceResult.value = it.toErrorData()
                }
            )
        }
    }
}
