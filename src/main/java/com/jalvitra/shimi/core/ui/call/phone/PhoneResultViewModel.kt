/*
 * Sends a comment about a call to the social service and reports the outcome through LiveData.
 * saveMatchComment launches a coroutine in the view-model scope, posts the form, unwraps the
 * response, and sets saveResult to success data, or to error data if the request fails.
 */
package com.jalvitra.shimi.core.ui.call.phone

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.forms.SaveCallCommentForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

class PhoneResultViewModel : BaseViewModel() {

    //社交服务
    val socialService by lazy { ApiClient.createService(SocialApi::class.java) }

    /**
     * Holds the latest save outcome for observers.
     */
    val saveResult by lazy { MutableLiveData<ReactiveData<VoidResult>>() }

    /**
     * Each call starts its own request, so whichever request finishes last overwrites saveResult.
     */
    fun saveMatchComment(callId: Long, comment: String){
        viewModelScope.launch {
            requestForViewModel(request = {
                val origin = socialService.saveNetCallComment(SaveCallCommentForm(callId,comment))
                val data = origin.unwrapRoot()
                saveResult.value = data.toSuccessData()
            }, error = { e ->
                saveResult.value = e.toErrorData()
            })
        }

    }



}
