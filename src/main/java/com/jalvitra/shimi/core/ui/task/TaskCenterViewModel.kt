/*
 * Loads the task-center home info from the user service each time queryState emits, and exposes it
 * as LiveData of success or error data. switchMap starts a fresh request for each query value, and
 * only an INIT query asks for the loading state.
 */
package com.jalvitra.shimi.core.ui.task

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.TaskHomeInfo
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService

class TaskCenterViewModel : BaseViewModel() {

    val userService by lazy { ApiClient.createService(UserService::class.java) }

    /**
     * When queryState changes, switchMap drops the previous inner liveData, so only the latest
     * query's result reaches observers.
     */
    val tabInfo : LiveData<ReactiveData<TaskHomeInfo>> = queryState.switchMap {
        liveData {
            // needLoadState is true only for QueryType.INIT, and any other type runs without it.
            // Failures are logged and emitted as error data.
            requestForViewModel(
                request = {
                    val root = userService.queryTaskAll()
                    val info = root.unwrapRoot()
                    emit(info.toSuccessData())
                },
                error = { e ->
                    log("报错了：$e")
                    emit(e.toErrorData())
                },
                final = {
                    log("最终返回")
                },
                needLoadState = when (it) { QueryType.INIT -> true else -> false }
            )
        }
    }

}
