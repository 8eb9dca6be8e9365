/*
 * Loads paged praise and reward lists for one post through PostService and publishes each page,
 * wrapped as success or error, to LiveData observed by the screen. Callers set postId before
 * querying; each list keeps its own offset, reset to zero on a pull and advanced by the size of
 * each returned page. Both queries publish to the same LiveData, since zanResult returns
 * rewardResult, so observers of either name receive pages from both lists.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.DynamicListInfo
import com.jalvitra.shimi.comn.bean.beans.DynamicZanItemBean
import com.jalvitra.shimi.comn.bean.forms.PostZanForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorDataWithQuery
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.PostService
import kotlinx.coroutines.launch

class DynamicZanViewModel : BaseViewModel() {

    var isMySelf = false
    private val service by lazy { ApiClient.createService(PostService::class.java) }


    /**
     * Offsets count items already fetched from the server; for example, after pages of 20 and 15
     * the next request starts from 35.
     */
    private var zanOffset = 0
    private var awardOffset = 0
    var postId = 0L
    var userId = 0L

    val rewardResult by lazy { MutableLiveData<ReactiveData<DynamicListInfo<DynamicZanItemBean>>>() }
    val zanResult get() = rewardResult

    val rewardNumber by lazy { MutableLiveData<String>() }
    val zanNumber by lazy { MutableLiveData<String>() }
    val dismissStatus by lazy { MutableLiveData<Boolean>() }

    /**
     * 赞 列表
     */
    fun queryPraiseList(isPull: Boolean) {
        viewModelScope.launch {
            // Resetting here means a pull always restarts from the first page.
            if (isPull) zanOffset = 0
            requestForViewModel({
                val result = service.listPostPraises(PostZanForm(zanOffset, postId))
                val data = result.unwrapRoot()
                // The offset grows before the first praise user is prepended, so that extra entry
                // never shifts the server offset.
                data.also { zanOffset += it.list.size }
                data.isPull = isPull
                // firstPraiseUser is put at the head only on a pull, so it appears once rather
                // than on every page.
                if (isPull && null != data.firstPraiseUser) data.list = listOf(data.firstPraiseUser!!) + data.list
                zanResult.value = data.toSuccessData()
            }, { e ->
                zanResult.value = e.toErrorDataWithQuery(if (isPull) QueryType.REFRESH else QueryType.LOAD_MORE)
            }, needLoadState = isPull)
        }
    }

    /**
     * 赏 列表
     */
    fun queryRewardList(isPull: Boolean) {
        viewModelScope.launch {
            if (isPull) awardOffset = 0
            requestForViewModel({
                // Same paging scheme as the praise list, without a prepended entry.
                val result = service.listPostRewards(PostZanForm(awardOffset, postId))
                val data = result.unwrapRoot()
                data.also { awardOffset += it.list.size }
                data.isPull = isPull
                rewardResult.value = data.toSuccessData()
            }, { e ->
                rewardResult.value = e.toErrorDataWithQuery(if (isPull) QueryType.REFRESH else QueryType.LOAD_MORE)
            }, needLoadState = isPull)
        }
    }


}
