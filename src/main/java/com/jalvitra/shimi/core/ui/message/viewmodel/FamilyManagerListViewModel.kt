/*
 * Loads a family's manager list page by page from the social service, and sends batch kick-out and
 * remind requests, posting each outcome as success or error data to its own LiveData. Callers set
 * currentId and currentOrder before calling queryData. The paging position lives in mOffset, which
 * every query other than LOAD_MORE resets. A successful kick-out reloads the list from the first
 * page.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.FamilyManagerListInfo
import com.jalvitra.shimi.comn.bean.beans.FamilyMember
import com.jalvitra.shimi.comn.bean.forms.FamilyIdForm
import com.jalvitra.shimi.comn.bean.forms.FamilyOffsetOrderForm
import com.jalvitra.shimi.comn.bean.forms.FamilyOperateForm2
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

class FamilyManagerListViewModel : BaseViewModel() {
    private val socialService by lazy {
        ApiClient.createService(SocialApi::class.java)
    }

    /**
     * Each page posted here has isPull set to true unless the query was LOAD_MORE.
     */
    val familyList by lazy { MutableLiveData<ReactiveData<FamilyManagerListInfo<FamilyMember>>>() }
    val kickOutResult by lazy { MutableLiveData<ReactiveData<VoidResult>>() }
    val remindResult by lazy { MutableLiveData<ReactiveData<VoidResult>>() }

    // Paging offset: number of members loaded so far
    private var mOffset = 0
    var currentId = 0L
    var currentOrder = "Asc"

    fun queryData(queryType: QueryType = QueryType.INIT) {
        // With no positive family id, no request is sent and no LiveData changes.
        if (currentId <= 0) return
        // INIT and REFRESH start again at offset 0. LOAD_MORE goes on from the rows already
        // counted: after two pages of 20, the next request asks from offset 40.
        if (queryType != QueryType.LOAD_MORE) mOffset = 0
        viewModelScope.launch {
            requestForViewModel({
                val response = socialService.fetchFamilyManagers(FamilyOffsetOrderForm(currentId, mOffset, currentOrder))
                val data = response.unwrapRoot()
                data.page.isPull = queryType != QueryType.LOAD_MORE
                // The offset grows only after a successful response, so a failed load-more asks
                // for the same offset next time.
                mOffset += data.page.list.size
                familyList.value = data.toSuccessData()
            }, {
                familyList.value = it.toErrorData()
            }, needLoadState = queryType == QueryType.INIT)
        }
    }

    fun familyKickOut(familyId: Long, userIds: List<Long>) {
        viewModelScope.launch {
            requestForViewModel({
                val response = socialService.batchKickFamilyMembers(FamilyOperateForm2(familyId, userIds))
                val data = response.unwrapRoot()
                kickOutResult.value = data.toSuccessData()
                // The reload uses currentId and currentOrder, not the familyId passed in, and
                // starts from offset 0.
                queryData(QueryType.REFRESH)
            }, {
                kickOutResult.value = it.toErrorData()
            })
        }
    }

    fun familyRemind(familyId: Long) {
        viewModelScope.launch {
            requestForViewModel({
                val response = socialService.remindFamilyMembers(FamilyIdForm(familyId))
                val data = response.unwrapRoot()
                remindResult.value = data.toSuccessData()
            }, {
                remindResult.value = it.toErrorData()
            })
        }
    }
}
