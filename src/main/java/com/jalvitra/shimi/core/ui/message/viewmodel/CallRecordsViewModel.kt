/*
 * Loads call records page by page and deletes a friend's call record through the social API.
 * Results go out through two LiveData holders that the view observes. Paging shares one offset,
 * which moves forward by the number of records each page returns; a refresh sets it back to zero.
 * Each request runs in viewModelScope through requestForViewModel, and a failure is posted as
 * error data to the same LiveData as success.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.SingleCallRecord
import com.jalvitra.shimi.comn.bean.forms.FriendIdForm
import com.jalvitra.shimi.comn.bean.forms.OffsetForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

class CallRecordsViewModel : BaseViewModel() {


    private val socialService by lazy { ApiClient.createService(SocialApi::class.java) }

    // Paging offset, reset to 0 on refresh
    private var offset: Int = 0
    /**
     * Holds each page or its error; isPull and a queryType of INIT mark a refreshed first page.
     */
    val refreshData by lazy { MutableLiveData<ReactiveData<RootListData<SingleCallRecord>>>() }
    val deleteResult by lazy { MutableLiveData<ReactiveData<Long>>() }

    /**
     * On success this posts the friendId itself rather than the empty response, so observers learn
     * which record was removed.
     */
    fun deleteCallRecord(friendId: Long) {
        viewModelScope.launch {
            requestForViewModel(request = {
                socialService.deleteNetCall(FriendIdForm(friendId)).unwrapRoot<VoidResult>()
                deleteResult.value = friendId.toSuccessData()
            }, error = {
                deleteResult.value = it.toErrorData()
            })
        }
    }


    /**
     * The request sends the offset as it stands, then adds the returned list size, so it goes 0 to
     * 20 after a 20-item page.
     */
    fun queryCallRecord(refresh: Boolean = false) {
        if (refresh) {
            offset = 0
        }
        viewModelScope.launch {
            requestForViewModel(request = {
                val list = socialService.fetchNetCallList(OffsetForm(offset))
                    .unwrapRoot<RootListData<SingleCallRecord>>()
                list.isPull = refresh
                offset += list.list.size
                val data = list.toSuccessData()
                if (refresh) {
                    data.queryType = QueryType.INIT
                }
                refreshData.value = data
            }, error = {
                refreshData.value = it.toErrorData()
            })
        }
    }

}
