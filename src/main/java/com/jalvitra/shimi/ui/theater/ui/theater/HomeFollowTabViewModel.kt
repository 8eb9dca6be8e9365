/*
 * Pages the followed dramas with an offset counter: a fresh load resets it, each reply adds its
 * row count, and the next LOAD_MORE asks from there. Results and errors both land in followList
 * tagged with the query type.
 */
package com.jalvitra.shimi.ui.theater.ui.theater

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.beans.WatchFilmBean
import com.jalvitra.shimi.comn.bean.forms.OffsetForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorDataWithQuery
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.AppConfigApi
import kotlinx.coroutines.launch

/**
 * The followed dramas (追剧 tab): AppConfigApi.fetchFavoriteList, page by page.
 */
class HomeFollowTabViewModel : BaseViewModel() {

    private val service by lazy { ApiClient.createService(AppConfigApi::class.java) }

    val followList = MutableLiveData<ReactiveData<RootListData<WatchFilmBean>>>()
    /**
     * Count of rows received so far, sent as the next request's offset.
     */
    private var offset = 0

    fun loadData(type: QueryType) {
        // Anything but LOAD_MORE starts over from 0; e.g. a first page of 20 rows leaves offset
        // 20, and the next LOAD_MORE asks from 20.
        if (type != QueryType.LOAD_MORE) offset = 0
        viewModelScope.launch {
            requestForViewModel({
                // A null body is treated as an empty page, which adds nothing to offset.
                val page = service.fetchFavoriteList(OffsetForm(offset)).unwrapRoot() ?: RootListData()
                page.isPull = type != QueryType.LOAD_MORE
                offset += page.list.size
                followList.value = page.toSuccessData().also { it.queryType = type }
            }, {
                // Errors carry the query type too.
                followList.value = it.toErrorDataWithQuery(type)
            }, needLoadState = type == QueryType.INIT)
        }
    }
}
