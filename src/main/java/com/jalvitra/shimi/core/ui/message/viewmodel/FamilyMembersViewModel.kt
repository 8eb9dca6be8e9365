/*
 * Loads pages of family members and publishes each page, or the error from its request, through a
 * LiveData for the UI to observe. Callers set currentId, currentMode and, for mode 4,
 * currentRoleType before calling queryData. The mode decides which SocialApi endpoint is called. A
 * private offset counts the members received so far. It is reset by every query that is not a
 * load-more and grows by each page's size.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.beans.FamilyMember
import com.jalvitra.shimi.comn.bean.forms.FamilyChatOffsetForm
import com.jalvitra.shimi.comn.bean.forms.FamilyOffsetForm
import com.jalvitra.shimi.comn.bean.forms.FamilyOffsetRoleForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorDataWithQuery
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

class FamilyMembersViewModel : BaseViewModel() {

    private val socialService: SocialApi by lazy {
        ApiClient.createService(SocialApi::class.java)
    }

    /**
     * 成员列表
     */
    val familyMemberList by lazy {
        MutableLiveData<ReactiveData<RootListData<FamilyMember>>>()
    }

    var currentId = 0L
    var currentMode = 0
    var currentRoleType = ""
    private var mOffset = 0

    fun queryData(queryType: QueryType = QueryType.INIT) {
        // No request is made until currentId is positive, even in mode 4, whose form does not
        // carry the id.
        if (currentId <= 0L) return
        // Init and refresh restart from offset 0, while load-more continues from where the last
        // page ended.
        if (queryType != QueryType.LOAD_MORE) mOffset = 0
        viewModelScope.launch {
            requestForViewModel({
                // Modes 1 and 2 fetch chat members with the same "ExceptMe" form, mode 4 fetches
                // by role, and mode 3 or any other value fetches family members.
                val result = when (currentMode) {
                    1 -> {
                        socialService.fetchFamilyChatMembers(
                            FamilyChatOffsetForm(currentId, mOffset, "ExceptMe")
                        )
                    }

                    2 -> {
                        socialService.fetchFamilyChatMembers(
                            FamilyChatOffsetForm(currentId, mOffset, "ExceptMe")
                        )
                    }

                    3 -> {
                        socialService.fetchFamilyMembers(FamilyOffsetForm(currentId, mOffset))
                    }

                    4 -> {
                        socialService.fetchFamilyMembersByRole(
                            FamilyOffsetRoleForm(mOffset, currentRoleType)
                        )
                    }

                    else -> {
                        socialService.fetchFamilyMembers(FamilyOffsetForm(currentId, mOffset))
                    }
                }
                val resultData = result.unwrapRoot()
                // isPull is true for every query except load-more.
                resultData.isPull = queryType != QueryType.LOAD_MORE
                // For example, after a first page of 20 members the offset is 20, so the next
                // load-more requests from 20.
                mOffset += resultData.list.size
                familyMemberList.value = resultData.toSuccessData()
            }, { throwable ->
                familyMemberList.value = throwable.toErrorDataWithQuery(queryType)
            }, needLoadState = queryType == QueryType.INIT)
        }
    }
}
