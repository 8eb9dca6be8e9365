package com.jalvitra.shimi.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.bean.forms.MobileQuickForm
import com.jalvitra.shimi.comn.bean.forms.WeiXinForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.database.table.Session
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserSession
import kotlinx.coroutines.launch

/**
 * 登录引导页：一键登录和微信登录
 */
class LoginViewModel : BaseViewModel() {

    private val userService by lazy { ApiClient.createService(UserService::class.java) }

    /** Page the login screen shows; set to "Fragment_State_Phone" when it opens. */
    val pageState: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    /** Set to true by the page (agreement accepted) to open WeChat authorization. */
    val wechatLoginState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /** Session of a successful one-key or WeChat login; it is saved to UserSession before it is set. */
    val loginSuccessResult: MutableLiveData<Session> by lazy { MutableLiveData<Session>() }

    /** 一键登录：token 为认证 SDK 返回的 loginToken */
    fun loginWithToken(token: String) {
        viewModelScope.launch {
            requestForViewModel({
                onLoginSuccess(userService.loginMobileQuick(MobileQuickForm(token)).unwrapRoot())
            }, { onLoginError(it) })
        }
    }

    /** 微信登录：code 来自 WeiXinCodeEvent */
    fun loginWithWechatCode(code: String) {
        viewModelScope.launch {
            requestForViewModel({
                onLoginSuccess(userService.loginWeixin(WeiXinForm(code)).unwrapRoot())
            }, { onLoginError(it) })
        }
    }

    private fun onLoginSuccess(session: Session) {
        // Saved first, so the page's UserSession.isRegComplete() reads this login.
        UserSession.saveSession(session)
        loginSuccessResult.value = session
    }

    private fun onLoginError(e: Throwable) {
        val message = (e as? ResponseError)?.busiMessage
        ToastUtils.show(if (message.isNullOrEmpty()) "登录失败，请重试" else message)
    }
}
