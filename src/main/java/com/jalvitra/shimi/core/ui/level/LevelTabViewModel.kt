/*
 * Fetches user level info for a task type through UserService and publishes the outcome, success
 * or error, as ReactiveData on dataList for observers. Each requestList call launches its own
 * coroutine in viewModelScope.
 */
package com.jalvitra.shimi.core.ui.level

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.UserLevelInfo
import com.jalvitra.shimi.comn.bean.forms.UserLevelForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorDataWithQuery
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import kotlinx.coroutines.launch

class LevelTabViewModel : BaseViewModel() {

    val dataList by lazy { MutableLiveData<ReactiveData<UserLevelInfo>>() }

    private val service by lazy { ApiClient.createService(UserService::class.java) }

    fun requestList(queryType: QueryType, taskType: String) {
        viewModelScope.launch {
            // Only an INIT query asks requestForViewModel for a load state; any other query type
            // passes false.
            this@LevelTabViewModel.requestForViewModel({
                val result = service.getUserLevel(UserLevelForm(taskType)).unwrapRoot()
                dataList.value = result.toSuccessData()
            }, {
                // The error data carries queryType so observers can tell which kind of query
                // failed.
                dataList.value = it.toErrorDataWithQuery(queryType)
            }, needLoadState = queryType == QueryType.INIT)
        }
    }
}
