/*
 * Loads the guard list for a user through SocialApi and publishes the outcome, success or error,
 * as ReactiveData on mRData for observers.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.GuardListInfo
import com.jalvitra.shimi.comn.bean.forms.FriendIdForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

class GuardListViewModel : BaseViewModel() {

    /**
     * Built on first use, so the service is only created once a query runs.
     */
    private val socialService by lazy { ApiClient.createService(SocialApi::class.java) }

    val mRData by lazy { MutableLiveData<ReactiveData<GuardListInfo>>() }

    override fun onCleared() {
        super.onCleared()

    }

    /**
     * Each call launches a new coroutine in viewModelScope; overlapping calls all write mRData, so
     * observers see whichever finishes last.
     */
    fun queryGdList(userId: Long) {
        viewModelScope.launch {
            requestForViewModel({
                val data = socialService.fetchGuardRank(FriendIdForm(userId)).unwrapRoot<GuardListInfo>()
                mRData.value = data.toSuccessData()
            }, { mRData.value = it.toErrorData() })
        }
    }

}
