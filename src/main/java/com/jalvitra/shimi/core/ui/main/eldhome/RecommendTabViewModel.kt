/*
 * Pages the recommend list using an offset that the server returns: any call other than LOAD_MORE
 * restarts from 0, and each answer's offset is kept for the next page. Every answer is wrapped
 * into MultiBean rows and posted to hotListLiveData as a RootListData whose first flag is true for
 * a fresh load and false for load-more. Only a fresh load also posts the whole answer to
 * recommendLiveData and inserts the ad list, when it is non-empty, as one type 2 row. Failures go
 * to hotListLiveData tagged with the query type.
 */
package com.jalvitra.shimi.core.ui.main.eldhome

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.beans.EldUserInfo
import com.jalvitra.shimi.comn.bean.beans.HomeRecommendListData
import com.jalvitra.shimi.comn.bean.beans.MultiBean
import com.jalvitra.shimi.comn.bean.forms.NearbyForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorDataWithQuery
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.HomeService
import kotlinx.coroutines.launch

/**
 * The video-dating grid: pages of users (view type 1) with the ad banner (type 2) on a fresh page, and
 * the viewer's recommend state from the same answer.
 */
class RecommendTabViewModel : BaseViewModel() {

    private val service by lazy { ApiClient.createService(HomeService::class.java) }

    val hotListLiveData by lazy { MutableLiveData<ReactiveData<RootListData<MultiBean>>>() }

    val recommendLiveData by lazy { MutableLiveData<HomeRecommendListData<EldUserInfo>?>() }

    /**
     * The next request's offset as returned by the server, not a count kept locally.
     */
    private var offset = 0

    fun loadData(queryType: QueryType) {
        viewModelScope.launch {
            if (queryType != QueryType.LOAD_MORE) {
                offset = 0
            }
            // The load state is requested only for INIT, not for refresh or load-more.
            requestForViewModel({
                val result = service.getRecommendList(NearbyForm(offset = offset)).unwrapRoot()
                offset = result.offset
                val list = result.list.mapTo(mutableListOf()) { MultiBean(viewType = 1, data = it) }
                if (queryType != QueryType.LOAD_MORE) {
                    recommendLiveData.value = result
                    result.adList?.takeIf { it.isNotEmpty() }?.let {
                        val index = EldHomeTabViewModelNew.AD_INSERT_INDEX
                        // The whole ad list becomes one row. For example, with an insert index of
                        // 4 and 10 users it is the fifth row; with only 2 users it is appended
                        // after them.
                        if (list.size > index) list.add(index, MultiBean(viewType = 2, data = it)) else list.add(MultiBean(viewType = 2, data = it))
                    }
                }
                // A true first flag marks the page as fresh (INIT or REFRESH), false as an
                // appended page.
                hotListLiveData.value = RootListData(queryType != QueryType.LOAD_MORE, list, result.hasMore).toSuccessData()
            }, {
                hotListLiveData.value = it.toErrorDataWithQuery(queryType)
            }, needLoadState = queryType == QueryType.INIT)
        }
    }
}
