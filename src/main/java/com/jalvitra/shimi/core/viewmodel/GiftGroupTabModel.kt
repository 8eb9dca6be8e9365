/*
 * Loads a user's gift wall groups from UserService and publishes them in dataList as ReactiveData.
 * requestList runs the call in viewModelScope, so it is cancelled when the view model is cleared.
 * Both success and failure end as a new value in dataList, so observers get either outcome there.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.GiftWallGroupInfo
import com.jalvitra.shimi.comn.bean.forms.UserIdForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorDataWithQuery
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import kotlinx.coroutines.launch

/**
 * 简介:礼物墙tab标签里面的分组view model
 */
class GiftGroupTabModel : BaseViewModel() {
    /**
     * Built on first access, which happens inside the request lambda the first time requestList
     * runs.
     */
    private val service: UserService by lazy {
        ApiClient.createService(UserService::class.java)
    }

    // 礼物墙分组数据
    val dataList: MutableLiveData<ReactiveData<GiftWallGroupInfo>> by lazy {
        MutableLiveData()
    }

    /**
     * 请求礼物墙分组数据
     */
    fun requestList(queryType: QueryType, userId: Long) {
        viewModelScope.launch {
            // needLoadState is true only for QueryType.INIT; any other query type passes false.
            // The error branch hands queryType to toErrorDataWithQuery.
            requestForViewModel(
                request = {
                    val root =
                        service.getGiftGroup(
                            UserIdForm(
                                userId
                            )
                        )
                    dataList.value = root.unwrapRoot().toSuccessData()
                },
                error = {
                    dataList.value = it.toErrorDataWithQuery(queryType)
                },
                needLoadState = queryType == QueryType.INIT
            )
        }
    }
}
