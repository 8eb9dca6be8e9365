/*
 * Loads the user's author authorization info and submits authorization applications. userInfo
 * reruns the authInfo request each time the inherited queryState emits a query type. apply sends
 * the form and posts either the form's applyType or an error to applyResult.
 */
package com.jalvitra.shimi.ui.setting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.UserAuthInfo
import com.jalvitra.shimi.comn.bean.forms.ApplyAuthForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import kotlinx.coroutines.launch

class MyAuthorSetupViewModel : BaseViewModel() {

    // services
    val userService by lazy { ApiClient.createService(UserService::class.java) }

    // LiveDatas
    val applyResult by lazy { MutableLiveData<ReactiveData<String>>() }
    /**
     * switchMap replaces the previous liveData block on every queryState emission, so each
     * emission triggers one fresh authInfo request.
     */
    val userInfo : LiveData<ReactiveData<UserAuthInfo>> = queryState.switchMap { type ->
        liveData {
            // Loading state is requested only when the type is INIT, and failures are emitted as
            // error data rather than thrown.
            requestForViewModel({ userService.authInfo().unwrapRoot().toSuccessData().let { emit(it) } }, {  log("报错了：$it");   emit(it.toErrorData())  }, needLoadState = type == QueryType.INIT)
        }
    }

    fun apply(form: ApplyAuthForm) {
        viewModelScope.launch {
            // On success the response is only unwrapped, and the posted value is the form's
            // applyType rather than the response body.
            requestForViewModel({  userService.applyAuth(form).unwrapRoot() ; applyResult.value = form.applyType.toSuccessData() }, { applyResult.value = it.toErrorData()})
        }
    }

}
