/*
 * Loads the family's role list and sends appoint and revoke requests. Each queryData call sets
 * queryType, and switchMap then builds a fresh liveData block, even for the same type, so every
 * call reloads. That block runs only while familyList has an active observer. roleUpdate reports
 * the outcome of updateRole as success or error data. removeRole hands its success path to
 * RemoveRoleAction and its failure to RemoveRoleErrorHandler. The top-level helpers at the end
 * emit into a liveData block of the list's type.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.bean.beans.FamilyAppointInfo
import com.jalvitra.shimi.comn.bean.forms.FamilyUpdateRoleForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

/** The family's roles and who holds them (the appoint screen): appoint and revoke. */
class FamilyAppointViewModel : BaseViewModel() {
    /**
     * Created on first use. It is not private because familyListRequest reads it through the
     * model.
     */
    val socialApi by lazy { ApiClient.createService(SocialApi::class.java) }

    private val queryType = MutableLiveData<QueryType>()

    val familyList: LiveData<ReactiveData<FamilyAppointInfo>> = queryType.switchMap { type ->
        liveData { with(FamilyListLoader(this@FamilyAppointViewModel, type)) { invoke() } }
    }

    val roleUpdate by lazy { MutableLiveData<ReactiveData<FamilyUpdateRoleForm>>() }

    fun queryData(type: QueryType = QueryType.INIT) {
        queryType.value = type
    }

    fun updateRole(role: String, targetId: Long) {
        viewModelScope.launch {
            requestForViewModel({
                // The success value is posted only after unwrapRoot returns, so the success path
                // never runs for a request that threw. The form echoes the role and target back to
                // the observer.
                socialApi.updateFamilyRole(FamilyUpdateRoleForm(role, targetId)).unwrapRoot()
                roleUpdate.value = FamilyUpdateRoleForm(role, targetId).toSuccessData()
            }, {
                roleUpdate.value = it.toErrorData()
            }, showBusinessCodeError = true)
        }
    }

    fun removeRole(targetId: Long, role: String) {
        viewModelScope.launch {
            requestForViewModel({ RemoveRoleAction(this@FamilyAppointViewModel, targetId, role)() },
                { RemoveRoleErrorHandler(this@FamilyAppointViewModel)(it) })
        }
    }
}

internal suspend fun LiveDataScope<ReactiveData<FamilyAppointInfo>>.familyListRequest(model: FamilyAppointViewModel) {
    // The request runs inside the liveData block that calls this, so it stops if that block is
    // cancelled.
    emit(model.socialApi.fetchFamilyRoles().unwrapRoot().toSuccessData())
}

internal suspend fun LiveDataScope<ReactiveData<FamilyAppointInfo>>.familyListError() {
    // Emits a fixed ResponseError with code -100, not the throwable that caused the failure.
    emit(ResponseError(-100, "网络错误").toErrorData())
}
