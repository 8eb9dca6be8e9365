/*
 * Loads related-account messages from the social service inside the view model's coroutine scope
 * and publishes them through LiveData for observers. Nothing loads until getMsgList is called, and
 * each call starts a new request.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.RelateAccountMsg
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

class SubAccountMessageViewModel : BaseViewModel() {
    /**
     * The service is created on first use, so building this view model makes no client until
     * getMsgList runs.
     */
    private val socialString by lazy {
        ApiClient.createService(SocialApi::class.java)
    }

    val msgList by lazy {
        MutableLiveData<RelateAccountMsg>()
    }

    fun getMsgList() {
        viewModelScope.launch {
            this@SubAccountMessageViewModel.requestForViewModel({
                // Each successful response replaces the previous value, so observers always see
                // the latest fetched messages.
                msgList.value = socialString.fetchRelateAccountMsg().unwrapRoot()
            }, {
            })
        }
    }
}
