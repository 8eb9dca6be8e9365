/*
 * Pages through the "Follow" link list from the social service and publishes each page on
 * userLikeBean. A running offset carries the paging position between calls.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.beans.SocialListBean
import com.jalvitra.shimi.comn.bean.beans.SocialUserInfo
import com.jalvitra.shimi.comn.bean.forms.ContactsForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

class LikeUserViewModel : BaseViewModel() {
    /**
     * Count of items already fetched, sent as the start of the next request.
     */
    private var offset = 0
    private val socialService by lazy { ApiClient.createService(SocialApi::class.java) }
    val userLikeBean by lazy { MutableLiveData<RootListData<SocialUserInfo>>() }

    fun loadData(
        loadMore: Boolean = false,
    ) {
        // A plain load restarts at zero, while loadMore keeps the current position.
        if (!loadMore)
            offset = 0
        viewModelScope.launch {
            requestForViewModel({
                val dynamicBean = socialService.fetchLinkInfo(ContactsForm("Follow", offset)).unwrapRoot<SocialListBean>()
                val dataList = dynamicBean.linkList
                // The flag is !loadMore, so it is true only for a fresh load.
                userLikeBean.value = RootListData(!loadMore, dataList, dynamicBean.hasMore)
                // Advances by the real page size: offset 0 with 20 items returned gives 20. An
                // empty page leaves the offset unchanged.
                offset += dataList.size
            }, {

            })
        }
    }

}
