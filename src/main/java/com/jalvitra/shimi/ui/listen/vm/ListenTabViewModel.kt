/*
 * Loads one listen tab's list page by page, picking the request by categoryId and tracking how far
 * it has read. Each answer goes to listLiveData tagged with its QueryType and isPull. Errors are
 * posted the same way, tagged with the QueryType.
 */
package com.jalvitra.shimi.ui.listen.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.ListenListBean
import com.jalvitra.shimi.comn.bean.forms.ListenListForm
import com.jalvitra.shimi.comn.bean.forms.OffsetForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorDataWithQuery
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.AudioService
import kotlinx.coroutines.launch

/**
 * A listen tab's list, page by page: the liked tab (-200), the recommended tab (-100) or a category.
 */
class ListenTabViewModel : BaseViewModel() {

    private val service by lazy { ApiClient.createService(AudioService::class.java) }

    val listLiveData = MutableLiveData<ReactiveData<ListenListBean>>()
    private var offset = 0

    fun loadList(type: QueryType, categoryId: Int) {
        // Any load other than LOAD_MORE starts over from the first item.
        if (type != QueryType.LOAD_MORE) offset = 0
        viewModelScope.launch {
            requestForViewModel({
                // The two negative ids pick the liked and recommended lists; every other id is
                // sent as a category.
                val page = when (categoryId) {
                    -200 -> service.listLiked(OffsetForm(offset))
                    -100 -> service.listRecommended(OffsetForm(offset))
                    else -> service.listByCategory(ListenListForm(categoryId, offset))
                }.unwrapRoot()
                page.isPull = type != QueryType.LOAD_MORE
                // The offset counts items, not pages. A first page of 20 moves it to 20, and the
                // next LOAD_MORE asks from there.
                offset += page.list.size
                listLiveData.value = page.toSuccessData().also { it.queryType = type }
            }, {
                listLiveData.value = it.toErrorDataWithQuery(type)
            }, needLoadState = type == QueryType.INIT)
        }
    }
}
