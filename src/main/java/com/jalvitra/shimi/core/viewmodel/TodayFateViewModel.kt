/*
 * Fetches today's fate info from the social service and publishes the outcome as success or error
 * data on matchesInfo, so observers react to whichever result arrives. The flags and the other
 * LiveData fields are never written here and are left for callers to set and observe.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.TodayFateInfo
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

class TodayFateViewModel : BaseViewModel() {
    /**
     * Created lazily, so the service is only built on the first requestInfo call.
     */
    private val socialService by lazy {
        ApiClient.createService(SocialApi::class.java)
    }
    /**
     * 是否弹出今日艳遇
     */
    var hasShowTodayFate = false
    var isComplete = false
    val closeFateDialog by lazy { MutableLiveData<Boolean>() }
    val closeFateDialogTag by lazy { MutableLiveData<Boolean>() }

    /**
     * 今日缘分
     */
    val matchesInfo by lazy { MutableLiveData<ReactiveData<TodayFateInfo>>() }

    /**
     * 快速搭讪
     */
    val quickAccostError by lazy { MutableLiveData<Throwable>() }

    /**
     * 获取今日缘分
     */
    fun requestInfo() {
        // Launching in viewModelScope cancels the request when the ViewModel is cleared.
        viewModelScope.launch {
            requestForViewModel({
                val result = socialService.fetchTodayFate().unwrapRoot()
                matchesInfo.value = result.toSuccessData()
            }, {
                // A failure overwrites any earlier success, so observers only see the latest
                // outcome.
                matchesInfo.value = it.toErrorData()
            })
        }
    }
}
