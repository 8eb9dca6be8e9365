/*
 * A view model that loads and saves the home filter settings through HomeService and publishes
 * each outcome as LiveData. Both calls run in viewModelScope through requestForViewModel. Its
 * first block posts success data, and its second turns a failure into error data on the same
 * LiveData, so observers of infoData or saveResult receive either kind.
 */
package com.jalvitra.shimi.core.ui.main.eldhome

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.HomeFilterData
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.HomeService
import kotlinx.coroutines.launch

class NearbyFilterModel : BaseViewModel() {
    companion object

    private val service by lazy { ApiClient.createService(HomeService::class.java) }

    val infoData by lazy { MutableLiveData<ReactiveData<HomeFilterData>>() }
    val saveResult by lazy { MutableLiveData<ReactiveData<VoidResult>>() }

    /**
     * Sends data to saveSearchConfig and reports the unwrapped VoidResult, or the error, through
     * saveResult.
     */
    fun saveConfig(data: HomeFilterData) {
        viewModelScope.launch {
            requestForViewModel({
                val result = service.saveSearchConfig(data).unwrapRoot<VoidResult>()
                saveResult.value = result.toSuccessData()
            }, {
                saveResult.value = it.toErrorData()
            })
        }
    }


    /**
     * Only QueryType.INIT asks requestForViewModel for a load state; any other query type
     * refreshes without one.
     */
    fun searchConfig(queryType: QueryType) {
        viewModelScope.launch {
            requestForViewModel({
                val data = service.searchConfig().unwrapRoot<HomeFilterData>()
                infoData.value = data.toSuccessData()
            }, {
                infoData.value = it.toErrorData()
            }, needLoadState = queryType == QueryType.INIT)
        }
    }

}
