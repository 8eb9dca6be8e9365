/*
 * Fetches the marriage home data and runs the marriage calculation through SocialApi, exposing
 * both as LiveData of ReactiveData. Home data reloads whenever queryState changes, while
 * calculation results appear only after applyCalc is called. Each request unwraps the response
 * into success data, or logs the failure and turns it into error data.
 */
package com.jalvitra.shimi.core.ui.marriage

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.FateCalculateResult
import com.jalvitra.shimi.comn.bean.beans.FateHomeInfo
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.logError
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

class FateCalculateViewModel : BaseViewModel() {

    private val service by lazy { ApiClient.createService(SocialApi::class.java) }

    val applyResult by lazy { MutableLiveData<ReactiveData<FateCalculateResult>>() }

    /** 输入参数：queryState **/
    /** 输出结果：homeData  **/
    val homeData = queryState.switchMap {
        // switchMap stops observing the previous builder each time queryState emits, so every new
        // query value starts one fresh home fetch.
        liveData<ReactiveData<FateHomeInfo>> {
            // The loading state is requested only when the query value is QueryType.INIT, so other
            // query types fetch without it.
            this@FateCalculateViewModel.requestForViewModel({
                val data = service.fetchMarriageHome().unwrapRoot()
                emit(data.toSuccessData())
            }, {
                logError("报错了：$it")
                emit(it.toErrorData())
            }, needLoadState = it == QueryType.INIT)
        }
    }

    fun applyCalc() {
        // viewModelScope runs on the main dispatcher, which lets both handlers set
        // applyResult.value directly rather than posting it.
        viewModelScope.launch {
            this@FateCalculateViewModel.requestForViewModel({
                val data = service.calculateMarriage().unwrapRoot()
                applyResult.value = data.toSuccessData()
            }, {
                logError("报错了：$it")
                applyResult.value = it.toErrorData()
            })
        }
    }
}
