/*
 * Loads the online members of one family page by page, using an item offset. Each response is
 * posted to onlineUserData, with a flag showing whether it is the first page. familyId must be set
 * before userList is called.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.jalvitra.shimi.comn.bean.beans.OnlineUserBean
import com.jalvitra.shimi.comn.bean.forms.FamilyOffsetForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi

import kotlinx.coroutines.launch

class GroupOnLineUserListViewModel : BaseViewModel() {

    private val socialService by lazy { ApiClient.createService(SocialApi::class.java) }
    val onlineUserData by lazy { MutableLiveData<OnlineUserBean>() }
    private var mOffset = 0
    var familyId = 0L

    fun userList(refresh: Boolean) {
        if (refresh) {
            // A refresh restarts paging from the first item.
            mOffset = 0
        }
        viewModelScope.launch {
            requestForViewModel(
                {
                    val root = socialService.fetchOnlineMembers(FamilyOffsetForm(familyId, mOffset)).unwrapRoot()
                    // pull is true only for the page fetched at offset 0, so observers can tell a
                    // replace from an append.
                    root.pull = mOffset == 0
                    onlineUserData.value = root
                    // The next request starts after the items already received. For example, 20
                    // items move the offset from 0 to 20.
                    mOffset += root.list.size
                },
                { }
            )
        }
    }
}
