/*
 * Loads one audio's details into listenDetailData and sends a like whose answer lands in
 * praiseData. Both go through AudioService with a ListenPlayForm built from the audio id, and each
 * runs in viewModelScope under requestForViewModel. Only the detail load has its own error block.
 */
package com.jalvitra.shimi.ui.listen.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.ListenListDetailBean
import com.jalvitra.shimi.comn.bean.beans.ListenPraiseBean
import com.jalvitra.shimi.comn.bean.forms.ListenPlayForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.AudioService
import kotlinx.coroutines.launch

/**
 * The listen player's audio (AudioService.getAudioInfo) and its like (likeAudio).
 */
class PlayListenVM : BaseViewModel() {

    /**
     * Created on first use, so the service is made only when the first request runs.
     */
    private val service by lazy { ApiClient.createService(AudioService::class.java) }

    val listenDetailData = MutableLiveData<ReactiveData<ListenListDetailBean>>()
    /** True when the audio can't be had (gone, or not this user's to hear): the screen closes. */
    val finishData = MutableLiveData<Boolean>()
    val praiseData = MutableLiveData<ListenPraiseBean>()

    fun requestListenDetail(audioId: Int) {
        viewModelScope.launch {
            requestForViewModel({
                // unwrapRoot's result is wrapped as success data for the screen's observer.
                listenDetailData.value = service.getAudioInfo(ListenPlayForm(audioId)).unwrapRoot().toSuccessData()
            }, {
                // A failed load posts the error and then asks the screen to close, so finishData
                // turns true right after the error arrives.
                listenDetailData.value = it.toErrorData()
                finishData.value = true
            }, showBusinessCodeError = true)
        }
    }

    fun praiseListen(audioId: Int) {
        viewModelScope.launch {
            requestForViewModel({
                // There is no error block, so praiseData is set only when the like returns; a
                // failure leaves its last value in place.
                praiseData.value = service.likeAudio(ListenPlayForm(audioId)).unwrapRoot()
            }, showBusinessCodeError = true)
        }
    }
}
