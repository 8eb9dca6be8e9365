/*
 * Runs account binding requests for a user: unbinding WinXin and Alipay, changing, validating and
 * binding a phone, fetching Alipay auth info, and binding Alipay or WinXin by code. Each method
 * starts a coroutine in viewModelScope, so it is cancelled when the ViewModel is cleared. Inside,
 * it calls one UserService endpoint through requestForViewModel and unwraps the response with
 * unwrapRoot. It then posts success data to its own LiveData, or posts error data from the failure
 * block. Results reach observers only through these LiveData fields, and validateMobile and
 * bindPhone both write bindPhoneData.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.AliAuthInfo
import com.jalvitra.shimi.comn.bean.beans.BindResultBean
import com.jalvitra.shimi.comn.bean.forms.BindForm
import com.jalvitra.shimi.comn.bean.forms.BindPhoneForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import kotlinx.coroutines.launch

class UserBindViewModel : BaseViewModel() {


    /**
     * Built through ApiClient on first use and then reused by every request method in this
     * ViewModel.
     */
    private val userService by lazy { ApiClient.createService(UserService::class.java) }


    /**
     * 解绑微信
     */
    val unBindWinXinData by lazy { MutableLiveData<ReactiveData<VoidResult>>() }

    fun unbindWinXin() {
        viewModelScope.launch {
            requestForViewModel({
                val root = userService.unBindWeixin()
                root.run {
                    // Passes code 1311 to unwrapRoot, which unbindAliPay does not; bindAliPay and
                    // bindWinXin pass 1016 instead.
                    val vo = this.unwrapRoot(intArrayOf(1311))
                    // postValue can be called from any thread; if two posts land before the main
                    // thread runs, observers see only the later value.
                    unBindWinXinData.postValue(
                        vo.toSuccessData()
                    )
                }
            }, {
                // The second lambda receives the failure, and toErrorData wraps it in the same
                // ReactiveData type as a success, so observers handle both cases on one field.
                unBindWinXinData.postValue(
                    it.toErrorData()
                )
            })
        }
    }

    /**
     * 解绑支付宝
     */
    val unBindAliData by lazy { MutableLiveData<ReactiveData<VoidResult>>() }

    fun unbindAliPay() {
        viewModelScope.launch {
            requestForViewModel({
                val root = userService.unBindAliPay()
                root.run {
                    val vo = this.unwrapRoot()
                    unBindAliData.postValue(
                        vo.toSuccessData()
                    )
                }
            }, {
                unBindAliData.postValue(
                    it.toErrorData()
                )
            })
        }
    }


    /**
     * 修改绑定手机号
     */
    val changeBindPhoneData by lazy { MutableLiveData<ReactiveData<VoidResult>>() }

    fun changeBindPhone(phone: String, code: String) {
        viewModelScope.launch {
            requestForViewModel({
                // Sends the same BindPhoneForm built from phone and code that validateMobile and
                // bindPhone send.
                val root = userService.changeMobile(BindPhoneForm(phone, code))
                root.run {
                    val vo = this.unwrapRoot()
                    changeBindPhoneData.postValue(
                        vo.toSuccessData()
                    )
                }
            }, {
                changeBindPhoneData.postValue(
                    it.toErrorData()
                )
            })
        }
    }


    /**
     * 校验手机号
     */
    val bindPhoneData by lazy { MutableLiveData<ReactiveData<VoidResult>>() }
    /**
     * Writes to bindPhoneData, the same field bindPhone writes to, so a result there may come from
     * either call.
     */
    fun validateMobile(phone: String, code: String) {
        viewModelScope.launch {
            requestForViewModel({
                val root = userService.validateMobile(BindPhoneForm(phone, code))
                root.run {
                    val vo = this.unwrapRoot()
                    bindPhoneData.postValue(
                        vo.toSuccessData()
                    )
                }
            }, {
                bindPhoneData.postValue(
                    it.toErrorData()
                )
            })
        }
    }

    /**
     * 绑定手机号
     */

    fun bindPhone(phone: String, code: String) {
        viewModelScope.launch {
            requestForViewModel({
                // On success this overwrites whatever validateMobile last posted to bindPhoneData.
                val root = userService.bindMobile(BindPhoneForm(phone, code))
                root.run {
                    val vo = this.unwrapRoot()
                    bindPhoneData.postValue(
                        vo.toSuccessData()
                    )
                }
            }, {
                bindPhoneData.postValue(
                    it.toErrorData()
                )
            })
        }
    }


    /**
     * 获取授权信息 - 支付宝
     */
    val aliPayAuth by lazy { MutableLiveData<ReactiveData<AliAuthInfo>>() }

    /**
     * Carries no input; the unwrapped AliAuthInfo is posted as-is to aliPayAuth.
     */
    fun getAliPayAuthInfo() {
        viewModelScope.launch {
            requestForViewModel({
                val root = userService.getAlipayAuthInfo()
                root.run {
                    val vo = this.unwrapRoot()
                    aliPayAuth.postValue(
                        vo.toSuccessData()
                    )
                }
            }, {
                aliPayAuth.postValue(
                    it.toErrorData()
                )
            })
        }
    }

    /**
     * 根据授权码绑定支付宝
     */
    val bindAliData by lazy { MutableLiveData<ReactiveData<BindResultBean>>() }

    fun bindAliPay(code: String) {
        viewModelScope.launch {
            requestForViewModel({
                val root = userService.bindAlipay(BindForm(code))
                root.run {
                    // Passes code 1016 to unwrapRoot, the same code bindWinXin passes.
                    val vo = this.unwrapRoot(intArrayOf(1016))
                    bindAliData.postValue(
                        vo.toSuccessData()
                    )
                }
            }, {
                bindAliData.postValue(
                    it.toErrorData()
                )
            })
        }
    }

    /**
     * 根据授权码绑定微信
     */
    val bindWinXinData by lazy { MutableLiveData<ReactiveData<BindResultBean>>() }

    /**
     * Takes its code the same way bindAliPay does, wraps it in a BindForm and posts a
     * BindResultBean to its own field.
     */
    fun bindWinXin(code: String) {
        viewModelScope.launch {
            requestForViewModel({
                val root = userService.bindWeixin(BindForm(code))
                root.run {
                    val vo = this.unwrapRoot(intArrayOf(1016))
                    bindWinXinData.postValue(
                        vo.toSuccessData()
                    )
                }
            }, {
                // Error data goes to bindWinXinData, separate from bindAliData, so the two binding
                // flows never share a result.
                bindWinXinData.postValue(
                    it.toErrorData()
                )
            })
        }
    }
}
