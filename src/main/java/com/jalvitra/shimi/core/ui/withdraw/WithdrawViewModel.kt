/*
 * Exposes withdrawal state to the UI. withdrawData reloads withdraw info each time queryState
 * emits a query type, and startApplyWithdraw submits an application and posts its outcome to
 * withdrawResult as success or error data. agreeProtocol sends one request and ignores its result.
 * All three go through requestForViewModel and the lazily created WithdrawApi service.
 */
package com.jalvitra.shimi.core.ui.withdraw

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.ApplyWithdrawResult
import com.jalvitra.shimi.comn.bean.beans.WithdrawInfo
import com.jalvitra.shimi.comn.bean.forms.WithdrawApplyForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.helper.AppConfigHelper
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.core.withdraw.WithdrawApi
import kotlinx.coroutines.launch

class WithdrawViewModel : BaseViewModel() {

    private val service by lazy { ApiClient.createService(WithdrawApi::class.java) }

    val withdrawResult by lazy { MutableLiveData<ReactiveData<ApplyWithdrawResult>>() }

    /**
     * switchMap starts a new liveData block for each queryState emission and drops the previous
     * one, so only the latest query's result reaches observers; the loading state is requested
     * only for QueryType.INIT.
     */
    val withdrawData: LiveData<ReactiveData<WithdrawInfo>> = queryState.switchMap { type ->
        liveData {
            requestForViewModel(
                request = {
                    val ret = service.queryWithdrawInfo()
                    val data = ret.unwrapRoot()
                    emit(data.toSuccessData())
                },
                error = {
                    log("报错了：$it")
                    emit(it.toErrorData())
                },
                final = { log("最终返回") },
                needLoadState = type == QueryType.INIT
            )
        }
    }

    /**
     * The empty error handler swallows failures, so callers get no signal whether the agreement
     * was recorded.
     */
    fun agreeProtocol() {
        viewModelScope.launch {
            requestForViewModel(
                request = {
                    service.agreeProtocol()
                },
                error = { }
            )
        }
    }

    /**
     * The withdraw type is saved only after unwrapRoot accepts the response, so a rejected
     * application leaves the stored type unchanged and only sets error data on withdrawResult.
     */
    fun startApplyWithdraw(tplId: Int, type: String) {
        viewModelScope.launch {
            requestForViewModel(
                request = {
                    val ret = service.applyWithdraw(WithdrawApplyForm(tplId, type))
                    // 1005, 1004 and 1006 are result codes accepted besides success
                    val result = ret.unwrapRoot(intArrayOf(1005, 1004, 1006))
                    AppConfigHelper.saveWithdrawType(type)
                    withdrawResult.value = result.toSuccessData()
                },
                error = {
                    withdrawResult.value = it.toErrorData()
                }
            )
        }
    }

}
