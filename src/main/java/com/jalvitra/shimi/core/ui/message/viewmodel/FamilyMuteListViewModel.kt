/*
 * Loads the muted members of one family and lifts mutes, giving each outcome to observers as
 * ReactiveData through LiveData. currentId must hold a positive family id before queryData sends
 * anything. Both requests run in viewModelScope through requestForViewModel, which takes a success
 * block and an error block. A successful unmute posts its result and then reloads the list as a
 * refresh, so the list matches the server.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.FamilyMember
import com.jalvitra.shimi.comn.bean.forms.FamilyIdForm
import com.jalvitra.shimi.comn.bean.forms.FamilyOperateForm2
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

/**
 * 家庭静音列表 ViewModel
 */
class FamilyMuteListViewModel : BaseViewModel() {
    private val socialService by lazy { ApiClient.createService(SocialApi::class.java) }

    val familyMuteList by lazy { MutableLiveData<ReactiveData<List<FamilyMember>>>() }

    val familyRelieveShutUpResult by lazy { MutableLiveData<ReactiveData<VoidResult>>() }

    var currentId: Long = 0L

    fun familyRelieveShutUp(familyId: Long, userIds: List<Long>) {
        viewModelScope.launch {
            requestForViewModel({
                val payload: VoidResult = socialService.relieveFamilyShutup(
                    FamilyOperateForm2(
                        familyId,
                        userIds
                    )
                ).unwrapRoot()
                familyRelieveShutUpResult.value =
                    payload.toSuccessData()
                // The reload uses currentId, not the familyId passed to this method, and it runs
                // only after the success result has been posted.
                queryData(QueryType.REFRESH)
            }, {
                familyRelieveShutUpResult.value =
                    it.toErrorData()
            })
        }
    }

    fun queryData(queryType: QueryType = QueryType.INIT) {
        // With the default 0 or any negative id, no request is made and familyMuteList keeps its
        // last value.
        if (currentId <= 0L) {
            return
        }
        viewModelScope.launch {
            // needLoadState is true only for INIT, so a REFRESH reload, such as the one after an
            // unmute, does not ask for the load state.
            requestForViewModel({
                val payload: List<FamilyMember> =
                    socialService.fetchShutupMembers(FamilyIdForm(currentId)).unwrapRoot()
                familyMuteList.value = payload.toSuccessData()
            }, { e ->
                familyMuteList.value =
                    e.toErrorData()
            }, needLoadState = queryType == QueryType.INIT)
        }
    }
}
