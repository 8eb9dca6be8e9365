/*
 * Sends three family-management requests to SocialApi and reports each outcome through its own
 * LiveData as ReactiveData success or error. Each public method launches a coroutine in
 * viewModelScope, builds a form from its arguments and runs the call inside requestForViewModel.
 * The success branch posts the unwrapped result, and the error branch posts the error converted
 * with toErrorData. Apart from the lazily created service, the methods share no state, so they can
 * be called in any order.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.FamilyOperateBean
import com.jalvitra.shimi.comn.bean.forms.FamilyOperateForm
import com.jalvitra.shimi.comn.bean.forms.FamilyOperateForm2
import com.jalvitra.shimi.comn.bean.forms.FamilySourceForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

class FamilyManagerViewModel : BaseViewModel() {
    /**
     * Created on first use by any of the three requests, then reused for all later calls.
     */
    private val socialService by lazy { ApiClient.createService(SocialApi::class.java) }

    /**
     * Observers and requestInfo get the same instance, whichever touches it first.
     */
    val operateList by lazy { MutableLiveData<ReactiveData<MutableList<FamilyOperateBean>>>() }
    /**
     * 新增加群管理操作
     */
    val familySaveOperationResult by lazy { MutableLiveData<ReactiveData<String>>() }

    /**
     * Carries whatever relieveFamilyShutup unwraps to, passed through unchanged.
     */
    val familyRelieveShutUpResult by lazy { MutableLiveData<ReactiveData<VoidResult>>() }


    /**
     * 获取家族管理操作列表
     */
    fun requestInfo(
        type: QueryType,
        familyId: Long,
        userId: Long
    ) {
        viewModelScope.launch {
            // Only INIT queries pass true for needLoadState; every other QueryType passes false.
            val isInit = type == QueryType.INIT
            // A local "Cancel" entry is appended after the server list, so a successful list
            // always ends with it. For example, two server operations yield three items.
            requestForViewModel(
                request = {
                    val data = socialService.fetchFamilyOperations(
                        FamilySourceForm(
                            familyId = familyId, userId = userId
                        )
                    ).unwrapRoot().toMutableList()
                    data.add(FamilyOperateBean(operationName = "取消", operationType = "Cancel"))
                    operateList.value = data.toSuccessData()
                },
                error = {
                    log("报错了：$it")
                    operateList.value = it.toErrorData()
                },
                final = {
                    log("最终返回")
                },
                needLoadState = isInit
            )
        }
    }

    /**
     * 新增加群管理操作
     * @param operateName 成功后通过[familySaveOperationResult]回传的内容
     */
    fun familySaveOperation(
        familyId: Long,
        userId: Long,
        operateType: String,
        operateTime: String? = null,
        operateName: String? = null
    ) {
        viewModelScope.launch {
            // The unwrapped server response is discarded. Success instead reports the caller's
            // operateName, with null mapped to an empty string, so observers learn which operation
            // was saved.
            requestForViewModel(
                request = {
                    socialService.saveFamilyOperation(
                        FamilyOperateForm(
                            familyId = familyId,
                            userId = userId,
                            operateType = operateType,
                            operateTime = operateTime
                        )
                    ).unwrapRoot()
                    familySaveOperationResult.value = (operateName ?: "").toSuccessData()
                },
                error = {
                    familySaveOperationResult.value = it.toErrorData()
                }
            )
        }
    }

    /**
     * 解除禁言
     */
    fun familyRelieveShutUp(
        familyId: Long,
        userIds: MutableList<Long>
    ) {
        viewModelScope.launch {
            // userIds is passed into the form as is, so later changes to the caller's list could
            // affect the request.
            requestForViewModel(
                request = {
                    val result = socialService.relieveFamilyShutup(
                        FamilyOperateForm2(
                            familyId = familyId,
                            userIdList = userIds
                        )
                    ).unwrapRoot()
                    familyRelieveShutUpResult.value = result.toSuccessData()
                },
                error = {
                    familyRelieveShutUpResult.value = it.toErrorData()
                }
            )
        }
    }
}
