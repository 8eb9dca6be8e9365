/*
 * Loads the circle groups offered for choosing through PostService and exposes them in groupList,
 * wrapped as success or error data. Observers watch groupList; calling queryList again refreshes
 * it, replacing the earlier value.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.beans.CircleGroup
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.PostService
import kotlinx.coroutines.launch

class GroupListViewModel : BaseViewModel() {
    private val service: PostService by lazy {
        ApiClient.createService(PostService::class.java)
    }

    val groupList by lazy { MutableLiveData<ReactiveData<RootListData<CircleGroup>>>() }
    fun queryList() {
        viewModelScope.launch {
            requestForViewModel({
                // Success and failure write the same LiveData, so observers tell them apart by the
                // ReactiveData wrapper, not by separate streams.
                groupList.value =
                    service.groupChoose().unwrapRoot().toSuccessData()
            }, error = {
                groupList.value = it.toErrorData()
            })
        }
    }

}
