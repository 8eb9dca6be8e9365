/*
 * Fetches a user's gift wall data from UserService and exposes the result through dataList as
 * ReactiveData. requestList launches the request in viewModelScope, and every completed call, good
 * or failed, replaces the value in dataList for its observers.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.GiftWallInfo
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
 * 简介:礼物墙tab标签viewmodel
 */
class GiftWallTabModel : BaseViewModel() {
    /**
     * Lazily created, so no service exists until the request lambda first reads it.
     */
    private val service: UserService by lazy {
        ApiClient.createService(UserService::class.java)
    }

    // 礼物墙数据
    val dataList: MutableLiveData<ReactiveData<GiftWallInfo>> by lazy {
        MutableLiveData()
    }

    /**
     * 请求礼物墙数据
     */
    fun requestList(queryType: QueryType, userId: Long) {
        viewModelScope.launch {
            // needLoadState is true only when queryType is QueryType.INIT, so other query types
            // run without it. On failure, toErrorDataWithQuery is given queryType, so the error
            // value is built with the query's type.
            requestForViewModel(
                request = {
                    val root =
                        service.getGiftWall(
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
