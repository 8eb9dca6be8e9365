/*
 * Family chat settings for the screen are loaded and changed here. Each public method launches a
 * coroutine in viewModelScope, calls one SocialApi endpoint through requestForViewModel and
 * unwraps the reply with unwrapRoot. It then posts a success or error ReactiveData to that
 * method's own LiveData, which the UI observes. The only state the methods share is the lazily
 * built service, so they need no call order.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.FamilySettingInfo
import com.jalvitra.shimi.comn.bean.forms.FamilyIdForm
import com.jalvitra.shimi.comn.bean.forms.FamilyUpdateForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

/**
 * Description:家族聊天设置ViewModel
 *
 */
class FamilySettingViewModel : BaseViewModel() {
    //服务请求
    private val socialService by lazy {
        // Built on first use and then reused by every request in this ViewModel.
        ApiClient.createService(SocialApi::class.java)
    }

    //家族聊天设置
    val familySettingInfo by lazy { MutableLiveData<ReactiveData<FamilySettingInfo?>>()}

    //退出家族
    val familyQuitResult by lazy { MutableLiveData<ReactiveData<VoidResult?>>()}

    //解散家族
    val familyDisbandResult by lazy { MutableLiveData<ReactiveData<VoidResult?>>()}

    //家族设置变更
    val familyUpdateResult by lazy { MutableLiveData<ReactiveData<FamilyUpdateForm?>>() }

    /** 解散家族*/
    fun familyDisband() {
        viewModelScope.launch {
            // The error lambda writes to the same LiveData as the success path, so observers read
            // one stream for both outcomes.
            requestForViewModel({
                val result = socialService.disbandFamily().unwrapRoot()
                familyDisbandResult.value = result.toSuccessData()
            }, { familyDisbandResult.value = it.toErrorData() })
        }
    }

    /** 退出家族 */
    fun familyQuite() {
        viewModelScope.launch {
            requestForViewModel({
                val result = socialService.quitFamily().unwrapRoot()
                familyQuitResult.value = result.toSuccessData()
            }, { familyQuitResult.value = it.toErrorData() })
        }
    }

    /** 家族设置变更*/
    fun familyUpdateSettings(familyId: Long, allMuteStatus: String? = null) {
        viewModelScope.launch {
            // An allMuteStatus left at its default of null is passed into the form unchanged.
            requestForViewModel({
                val form = FamilyUpdateForm(familyId, allMuteStatus)
                // The server's reply is only unwrapped, not kept. Observers get back the form that
                // was sent, so they see which familyId and allMuteStatus were applied.
                @Suppress("UNUSED_VARIABLE") val result = socialService.updateFamilySettings(form).unwrapRoot()
                familyUpdateResult.value = form.toSuccessData()
            }, { familyUpdateResult.value = it.toErrorData() })
        }
    }

    /**
     * 获取家族设置信息
     * @param  familyId  家族id
     * @param  queryType  查询类型，首次查询时显示加载
     */
    fun queryData(familyId: Long, queryType: QueryType = QueryType.INIT) {
        viewModelScope.launch {
            // needLoadState is true only for QueryType.INIT, so only the first load shows a
            // loading state and other query types refresh quietly.
            requestForViewModel({
                val form = FamilyIdForm(familyId)
                val info = socialService.fetchFamilySettings(form).unwrapRoot()
                familySettingInfo.value = info.toSuccessData()
            }, { familySettingInfo.value = it.toErrorData() },
                needLoadState = queryType == QueryType.INIT)
        }
    }
}
