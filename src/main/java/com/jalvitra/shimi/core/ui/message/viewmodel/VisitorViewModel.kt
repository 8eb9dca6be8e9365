/*
 * Fetches the visitor list from the social service page by page and publishes each page through
 * LiveData, keeping a running offset so that a load-more call continues where the previous page
 * ended.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.beans.VisitorBean
import com.jalvitra.shimi.comn.bean.forms.OffsetForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

class VisitorViewModel : BaseViewModel() {

    private val socialService by lazy { ApiClient.createService(SocialApi::class.java) }
    val visitorBean by lazy { MutableLiveData<RootListData<VisitorBean>>() }

    private var offset = 0

    fun loadData(loadMore: Boolean = false) {
        // A fresh load starts again from offset 0.
        if (!loadMore) offset = 0
        viewModelScope.launch {
            this@VisitorViewModel.requestForViewModel(
                {
                    val root = socialService.fetchVisitors(OffsetForm(offset))
                    val data: RootListData<VisitorBean> = root.unwrapRoot()
                    // The first argument is true only for a fresh load, which lets observers tell
                    // a replacing page from an appended one.
                    visitorBean.value = RootListData(!loadMore, data.list, data.hasMore)
                    // The offset grows by the number of items received: 20 items fetched at offset
                    // 0 make the next load-more request start at 20.
                    offset += data.list.size
                },
                {}
            )
        }
    }
}
