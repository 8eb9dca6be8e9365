/*
 * Asks the server, through a lazily created UserService, to spend gold, and publishes the outcome
 * in expendResult as success or error data. Callers observe expendResult and call expend; each
 * call runs in viewModelScope, so the request is cancelled with the model.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import kotlinx.coroutines.launch

class GoldExpendModel : BaseViewModel() {

    private val socialService: UserService by lazy {
        ApiClient.createService(UserService::class.java)
    }

    /**
     * Holds only the latest outcome, so repeated expend calls overwrite each other and observers
     * see whichever response lands last.
     */
    val expendResult by lazy { MutableLiveData<ReactiveData<VoidResult>>() }
    fun expend(){
        viewModelScope.launch {
            requestForViewModel({
                expendResult.value =
                    socialService.goldExpend().unwrapRoot().toSuccessData()
            },error = {
                expendResult.value = it.toErrorData()
            })
        }
    }
}
