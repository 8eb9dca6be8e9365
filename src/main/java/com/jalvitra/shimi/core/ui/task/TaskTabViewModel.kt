/*
 * Loads a task list for one task type through the user service and posts the outcome to dataList
 * as success or error data; the query type is attached to errors and turns on the load state only
 * for an initial load.
 */
package com.jalvitra.shimi.core.ui.task

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.TaskListInfo
import com.jalvitra.shimi.comn.bean.beans.TaskType
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorDataWithQuery
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import kotlinx.coroutines.launch

class TaskTabViewModel : BaseViewModel() {
    private val service by lazy { ApiClient.createService(UserService::class.java) }
    val dataList by lazy { MutableLiveData<ReactiveData<TaskListInfo>>() }

    fun requestList(queryType: QueryType, taskType: String) {
        viewModelScope.launch {
            requestForViewModel({
                // The unwrapped response becomes the receiver here, so toSuccessData is called on
                // it.
                with(service.getTaskList(TaskType(taskType)).unwrapRoot()) {
                    dataList.value = toSuccessData()
                }
            }, {
                // it is the failure handed to this error block by requestForViewModel.
                dataList.value = it.toErrorDataWithQuery(queryType)
            }, needLoadState = queryType == QueryType.INIT)
        }
    }

}
