/*
 * Fetches the user's family list one page at a time and posts each page, or the error, to
 * familyListData.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.FamilyItemBean
import com.jalvitra.shimi.comn.bean.beans.FamilyListInfo
import com.jalvitra.shimi.comn.bean.forms.OffsetForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

/**
 * My families, page by page: INIT and REFRESH start from offset 0, LOAD_MORE goes on from the
 * items already received.
 */
class FamilyListViewModel : BaseViewModel() {

    private val service by lazy { ApiClient.createService(SocialApi::class.java) }

    val familyListData = MutableLiveData<ReactiveData<FamilyListInfo<FamilyItemBean>>>()

    private var mOffset = 0

    fun loadData(queryType: QueryType) {
        // INIT and REFRESH reset the offset before the coroutine starts, so the request below
        // reads 0.
        if (queryType != QueryType.LOAD_MORE) mOffset = 0
        viewModelScope.launch {
            // Only an INIT load asks requestForViewModel for the load state.
            requestForViewModel({
                val info = service.fetchFamilyList(OffsetForm(mOffset)).unwrapRoot()
                // isPull is true for pages fetched from offset 0 and false for LOAD_MORE pages.
                info.page.isPull = queryType != QueryType.LOAD_MORE
                // The offset advances by the number of items received. A first page of 20 leaves
                // it at 20, and a LOAD_MORE page of 15 after that leaves 35. An empty page leaves
                // it unchanged.
                mOffset += info.page.list.size
                familyListData.value = info.toSuccessData()
            }, error = {
                familyListData.value = it.toErrorData()
            }, needLoadState = queryType == QueryType.INIT)
        }
    }
}
