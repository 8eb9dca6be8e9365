/*
 * Fetches a paged video list through VideoService for the theater screen, sharing one form whose
 * offset tracks paging. A refresh resets the offset, bumps the generation and sets the first page
 * on mData; load-more sets later pages on mMoreData. A load-more result is dropped if a refresh
 * began after it was requested.
 */
package com.jalvitra.shimi.ui.theater.ui.theater

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.VideoListBean
import com.jalvitra.shimi.comn.bean.forms.VideoListForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.VideoService
import kotlinx.coroutines.launch

class VideoListVM : BaseViewModel() {
    private val videoService: VideoService by lazy {
        ApiClient.createService(VideoService::class.java)
    }

    // form
    private val form = VideoListForm(offset = 0)

    // Incremented on each refresh, so load-more responses from before it are ignored.
    private var listGeneration = 0

    // 首页数据
    val mData: MutableLiveData<VideoListBean> by lazy { MutableLiveData<VideoListBean>() }

    // 更多数据
    val mMoreData: MutableLiveData<VideoListBean> by lazy { MutableLiveData<VideoListBean>() }


    /**
     * 获取更多推荐视频列表
     */
    fun getMoreList() {
        // Captured before launching, so the check inside compares against the generation current
        // when this request started.
        val generation = listGeneration
        viewModelScope.launch {
            requestForViewModel({
                val result = videoService.getVideoList(form)
                val data = result.unwrapRoot()
                if (generation == listGeneration) {
                    // For example, an offset of 20 and 10 returned items makes the next request
                    // start at 30.
                    form.offset += data.list.size
                    mMoreData.value = data
                }
            })
        }
    }


    /**
     * 获取推荐视频列表
     */
    fun getRecommendList() {
        form.offset = 0
        listGeneration++
        viewModelScope.launch {
            requestForViewModel({
                val result = videoService.getVideoList(form)
                val data = result.unwrapRoot()
                // Assigned rather than added, because a refresh always starts from offset 0.
                form.offset = data.list.size
                mData.value = data
            })
        }
    }

}
