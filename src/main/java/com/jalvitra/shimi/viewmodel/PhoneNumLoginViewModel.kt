/*
 * Runs a two-step phone login: request an SMS code for a number, then log in with that number and
 * the code. Results reach the view only through LiveData flags, so the view has to observe them
 * rather than read return values. When a code is sent, the phone is stored in
 * AuthRequestContextHolder, and a successful login clears it. Business codes 1112 and 1108 set
 * their own flags, and other failures fall back to general error flags.
 */
package com.jalvitra.shimi.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSONObject
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.bean.forms.GetValidCode
import com.jalvitra.shimi.comn.database.table.Session
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import com.jalvitra.shimi.comn.utils.AppStatusUtils
import com.jalvitra.shimi.repository.AuthRepository
import kotlinx.coroutines.launch
import com.jalvitra.shimi.comn.utils.UserSession

class PhoneNumLoginViewModel : ViewModel() {
    // ===== 公共状态（UI观察） =====
    val sessionLiveData: MutableLiveData<Session> by lazy { MutableLiveData<Session>() }
    /**
     * The ViewModel does not own this value. It exposes AppStatusUtils.externalFlag as read-only
     * LiveData and never sets it.
     */
    val isInitLiveData: LiveData<Boolean> by lazy { AppStatusUtils.externalFlag }
    val vCodeErrorLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val loginErrorLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val stopCountDownLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val hideLoadingLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val errorLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val vCodeFreqLimitLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /** True once the login code has been sent; the view starts its countdown on it. */
    val smsSent: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /** LOADING while a login request runs, then SUCCESS or ERROR. */
    val loadState: MutableLiveData<NetState> by lazy { MutableLiveData<NetState>() }
    /** True once login has succeeded, after sessionLiveData; the login screen closes on it. */
    val finishFlag: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /** False while a code request is in flight, true again once it has ended either way. */
    val codeEnabled: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * This service is created lazily and is only used by startGetValidCode.
     */
    private val userService: UserService by lazy { ApiClient.createService(UserService::class.java) }

    /** 请求验证码 */
    fun startGetValidCode(phone: String) {
        // Turning this off first lets the view block repeat requests. Both the request block and
        // the error handler set it back to true.
        codeEnabled.value = false
        AppObservers.request(
            description = "登录验证码",
            requestBlock = {
                val resp = userService.getSmsCode(GetValidCode(phone))
                val ok = resp.unwrapRoot<JSONObject>()?.get("flag") == true
                codeEnabled.value = true
                if (ok) {
                    onValidCodeSent(phone)
                } else {
                    // 未知失败：走兜底错误流
                    stopCountDownLiveData.value = true
                    hideLoadingLiveData.value = true
                    errorLiveData.value = true
                }
            },
            errorHandler = { err ->
                codeEnabled.value = true
                stopCountDownLiveData.value = true
                // 业务码 1112：请求验证码过于频繁
                if (err is ResponseError && err.busiCode == 1112) {
                    // Without code 1112, the error handler only stops the countdown and re-enables
                    // the button, and no error flag is set here.
                    vCodeFreqLimitLiveData.value = true
                }
            }
        )
    }

    /** 成功就通知视图直接进入验证码填写页 */
    private fun onValidCodeSent(phone: String) {
        // The phone kept here is cleared only after a successful login, so a failed login leaves
        // it in place for a retry.
        AuthRequestContextHolder.put(phone)
        smsSent.value = true
    }

    fun login(phone: String, verCode: String) {
        // LOADING is set synchronously, before the coroutine starts, so the view sees it at once.
        loadState.value = NetState(NetStateType.LOADING)
        // Setting .value is only allowed on the main thread. viewModelScope launches on the main
        // dispatcher, and the handlers below set values directly.
        viewModelScope.launch {
            AuthRepository.login(
                phone, verCode,
                successHandler = { session ->
                    /** 登录成功后保存session到缓存 */
                    UserSession.saveSession(session)
                    sessionLiveData.value = session
                    AuthRequestContextHolder.clear()
                    loadState.value = NetState(NetStateType.SUCCESS)
                    finishFlag.value = true
                },
                errorHandler = {
                    loadState.value = NetState(NetStateType.ERROR)
                    when {
                        // Business code 1108 is the only one with its own flag. Any other error,
                        // typed or not, sets loginErrorLiveData, and in both cases loadState
                        // becomes ERROR first.
                        it is ResponseError && it.busiCode == 1108 ->
                            vCodeErrorLiveData.value = true

                        else ->
                            loginErrorLiveData.value = true
                    }
                }
            )
        }
    }
}
