/*
 * Loads one tab's drama list in pages and posts each result to listResult, tagged with its query
 * type. A LOAD_MORE continues from the item count received so far. Any other type starts again
 * from offset 0 and marks the page with isPull so the list replaces its content.
 */
package com.jalvitra.shimi.ui.theater.ui.theater

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.VideoListBean
import com.jalvitra.shimi.comn.bean.forms.VideoListForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorDataWithQuery
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.VideoService
import kotlinx.coroutines.launch

/**
 * A theater tab's drama list (VideoService.getVideoList), page by page.
 */
class TheaterTabViewModel : BaseViewModel() {

    private val service by lazy { ApiClient.createService(VideoService::class.java) }

    val listResult = MutableLiveData<ReactiveData<VideoListBean>>()
    /**
     * For example, after two pages of 20 items, the next LOAD_MORE asks for offset 40.
     */
    private var offset = 0

    /** [tagId] names the tab; the list request (VideoListForm) carries it with the offset. */
    fun query(type: QueryType, tagId: Int?) {
        if (type != QueryType.LOAD_MORE) offset = 0
        viewModelScope.launch {
            // Only INIT asks requestForViewModel for the load state; refreshes and load-more do
            // not.
            requestForViewModel({
                val page = service.getVideoList(VideoListForm(offset, tagId)).unwrapRoot()
                page.isPull = type != QueryType.LOAD_MORE
                // Advances only after a page arrives, so a failed LOAD_MORE retried later asks for
                // the same offset; an empty page leaves it unchanged.
                offset += page.list.size
                listResult.value = page.toSuccessData().also { it.queryType = type }
            }, {
                listResult.value = it.toErrorDataWithQuery(type)
            }, needLoadState = type == QueryType.INIT)
        }
    }
}
