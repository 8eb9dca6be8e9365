/*
 * Loads pages of playlets and of watch history from VideoService and publishes them through
 * LiveData, and passes a chosen episode on as a one-shot event. Both loaders read and advance one
 * shared offset with a page size of 12. A refresh resets that offset to 0, and each success adds
 * the number of items the server returned. Playlet pages place each item's ad entry right after
 * it, and failures post an empty list.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.beans.Playlet
import com.jalvitra.shimi.comn.bean.beans.PlayletEpispdeBean
import com.jalvitra.shimi.comn.bean.beans.PlayletHistoryBean
import com.jalvitra.shimi.comn.bean.forms.OffsetForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.manager.SingleLiveEvent
import com.jalvitra.shimi.comn.net.services.VideoService
import kotlinx.coroutines.launch

class PlayletViewModel : BaseViewModel() {

    private var offset = 0
    /**
     * Created on first use, so both loaders share one service instance.
     */
    private val videoService: VideoService by lazy {
        ApiClient.createService(VideoService::class.java)
    }
    fun chooseDrama(dpDrama: PlayletEpispdeBean) {
        cDrama.value = dpDrama
    }
    private var count = 12
    /**
     * Typed as Any because playlets and their ad entries are mixed in one list.
     */
    val playletData by lazy { MutableLiveData<RootListData<Any>>() }
    val historyData by lazy { MutableLiveData<RootListData<PlayletHistoryBean>>() }

    //选中短剧集
    var cDrama = SingleLiveEvent<PlayletEpispdeBean>()
    fun getPlaylet(refresh: Boolean = false) {
        // Resetting before the launch makes the request below start from the first page.
        if (refresh) offset = 0
        viewModelScope.launch {
            requestForViewModel({
                val offsetForm = OffsetForm(offset, count)
                val result = videoService.getPlayletList(offsetForm)
                val data = result.unwrapRoot<RootListData<Playlet>>()
                // 构建展示列表，在每部短剧之后插入其广告占位项（若有）
                val displayList = mutableListOf<Any>()
                for (item in data.list) {
                }
                for (item in data.list) {
                    displayList.add(item)
                    val ad = item.adInfo
                    // An ad is inserted only when adInfo exists and its placementID is non-null
                    // and non-empty.
                    if (ad != null && ad.placementID?.isNotEmpty() == true) {
                        displayList.add(ad)
                    }
                }
                // Offset counts only playlets, not inserted ads: 12 playlets with 3 ads give 15
                // display rows but advance offset by 12.
                offset += data.list.size
                val list = RootListData<Any>().apply {
                    this.isPull = refresh
                    // A full page means more may follow: with count 12, 12 items give true and 7
                    // give false.
                    this.hasMore = data.list.size >= count
                    this.list = displayList
                }
                this@PlayletViewModel.playletData.value = list
            }, {
                // On failure an empty list is posted so observers still receive a value.
                val rootListData = RootListData<Any>()
                this@PlayletViewModel.playletData.value = rootListData
            }, needLoadState = true)
        }
    }

    fun getPlayletHistory(refresh: Boolean = false) {
        if (refresh) offset = 0
        viewModelScope.launch {
            requestForViewModel({
                val offsetForm = OffsetForm(offset, count)
                val result = videoService.getHistoryList(offsetForm)
                val data = result.unwrapRoot<RootListData<PlayletHistoryBean>>()
                // Advances the same offset field that getPlaylet uses.
                offset += data.list.size
                data.isPull = refresh
                data.hasMore = data.list.size >= count
                this@PlayletViewModel.historyData.value = data
                data.list.forEach {

                }
            },{
                this@PlayletViewModel.historyData.value = RootListData<PlayletHistoryBean>()
            })
        }
    }
}
