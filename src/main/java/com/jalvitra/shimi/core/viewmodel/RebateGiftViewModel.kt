/*
 * Loads one live gift's details by id from the social API and exposes the result through LiveData
 * for observers.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.LiveGiftDto
import com.jalvitra.shimi.comn.bean.forms.QueryGiftForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

class RebateGiftViewModel : BaseViewModel() {

    /**
     * The service is built on first use, so creating the ViewModel makes no API client call.
     */
    private val socialServiceLazy = lazy { ApiClient.createService(SocialApi::class.java) }
    private val socialService: SocialApi
        get() = socialServiceLazy.value

    private val liveGiftDtoLazy = lazy { MutableLiveData<LiveGiftDto>() }
    val liveGiftDto: MutableLiveData<LiveGiftDto>
        get() = liveGiftDtoLazy.value

    /**
     * Runs in viewModelScope, so a pending query is cancelled when the ViewModel is cleared;
     * repeated calls start separate requests.
     */
    fun queryGiftInfo(giftId: Int) {
        viewModelScope.launch {
            requestForViewModel(request = {
                val result = socialService.fetchLiveGift(QueryGiftForm(giftId)).unwrapRoot()
                liveGiftDto.value = result
            })
        }
    }
}
