/*
 * Pages through the user's own audios for one publishType and deletes one audio at a time.
 * queryList keeps a running offset and posts each page or error to the list LiveData. A successful
 * delete only sets the refresh LiveData; it does not touch the list or the offset.
 */
package com.jalvitra.shimi.ui.listen.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.ListenListBean
import com.jalvitra.shimi.comn.bean.forms.ListenPlayForm
import com.jalvitra.shimi.comn.bean.forms.MyListenForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorDataWithQuery
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.AudioService
import kotlinx.coroutines.launch

/**
 * The user's own audios, published ("Up") or not ("Down"), and deleting one.
 */
class MyListenViewModel : BaseViewModel() {

    private val service by lazy { ApiClient.createService(AudioService::class.java) }

    private val listLiveData = MutableLiveData<ReactiveData<ListenListBean>>()
    /** Set after a delete; the list reloads from its first page. */
    private val refreshLiveData = MutableLiveData<Boolean>()
    /**
     * One offset serves every publishType, so paging continues from whichever type was loaded
     * last.
     */
    private var offset = 0

    fun getListLiveData(): MutableLiveData<ReactiveData<ListenListBean>> = listLiveData

    fun getRefreshLiveData(): MutableLiveData<Boolean> = refreshLiveData

    fun queryList(type: QueryType, publishType: String) {
        // Any other QueryType resets the offset to the first item.
        if (type != QueryType.LOAD_MORE) offset = 0
        viewModelScope.launch {
            requestForViewModel({
                val page = service.listMyAudios(MyListenForm(publishType, offset)).unwrapRoot()
                page.isPull = type != QueryType.LOAD_MORE
                // For example, a first page of 20 sets the offset to 20, and the next LOAD_MORE
                // asks from item 20. An empty page leaves the offset unchanged.
                offset += page.list.size
                listLiveData.value = page.toSuccessData().also { it.queryType = type }
            }, {
                listLiveData.value = it.toErrorDataWithQuery(type)
            }, needLoadState = type == QueryType.INIT)
        }
    }

    fun deleteListen(audioId: Int) {
        viewModelScope.launch {
            requestForViewModel({
                service.deleteMyAudio(ListenPlayForm(audioId)).unwrapRoot()
                // This is set only after the delete call returns without failing.
                refreshLiveData.value = true
            }, showBusinessCodeError = true)
        }
    }
}
