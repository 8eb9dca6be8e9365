/*
 * Loads paged post lists from PostService in the ViewModel's coroutine scope and publishes each
 * result as LiveData. All four request methods share one offset. Any query other than LOAD_MORE
 * resets it to zero, and each successful response moves it forward by the number of items
 * returned. Activity and home posts go to dataList, group and user posts go to postList, and the
 * user call also fills userData. Failures are posted to the same LiveData as error data tagged
 * with the query type.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.QueryType.LOAD_MORE
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.beans.DynamicItemBean
import com.jalvitra.shimi.comn.bean.beans.HomeDynamicListInfo
import com.jalvitra.shimi.comn.bean.beans.UserDataBean
import com.jalvitra.shimi.comn.bean.forms.GroupPostForm
import com.jalvitra.shimi.comn.bean.forms.HomePostForm
import com.jalvitra.shimi.comn.bean.forms.OffsetForm
import com.jalvitra.shimi.comn.bean.forms.PostListsForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorDataWithQuery
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.PostService
import kotlinx.coroutines.launch

class DynamicTabViewModel : BaseViewModel() {
    private val service by lazy {
        ApiClient.createService(PostService::class.java)
    }

    // Paging offset; reset on every query except LOAD_MORE
    private var offsetHot = 0

    /**
     * Fed by both requestActPostList and requestPostList, so it holds the page from whichever of
     * the two completes last.
     */
    val dataList by lazy { MutableLiveData<ReactiveData<HomeDynamicListInfo>>() }
    /**
     * Fed by both requestGroupPostList and requestUserPostList.
     */
    val postList by lazy { MutableLiveData<ReactiveData<RootListData<DynamicItemBean>>>() }
    /**
     * Set only by requestUserPostList, from the response's extData.
     */
    val userData by lazy { MutableLiveData<UserDataBean>() }

    fun requestActPostList(queryType: QueryType) {
        viewModelScope.launch {
            if (queryType != LOAD_MORE) {
                offsetHot = 0
            }
            // Example: INIT sends offset 0, and a 20-item page moves the offset to 20. A LOAD_MORE
            // then sends 20, and 15 more items move it to 35. The offset only advances after
            // unwrapRoot returns, so a failed call leaves it unchanged. pull is true for every
            // query except LOAD_MORE, and the loading state is requested only on INIT.
            requestForViewModel(
                request = {
                    val form = OffsetForm(offsetHot)
                    val data = service.listActPosts(form).unwrapRoot()
                    offsetHot += data.postList.size
                    data.run { pull = queryType != LOAD_MORE }
                    dataList.value = data.toSuccessData()
                },
                error = { dataList.value = it.toErrorDataWithQuery(queryType) },
                needLoadState = queryType == QueryType.INIT
            )
        }
    }

    /**
     * Because offsetHot is shared, a LOAD_MORE here continues from the offset left by the last
     * call of any of these four methods.
     */
    fun requestGroupPostList(queryType: QueryType, groupId: Long?, orderType: String?) {
        viewModelScope.launch {
            if (queryType != LOAD_MORE) {
                offsetHot = 0
            }
            // Same flow as requestActPostList, but the page size comes from data.list and the flag
            // is named isPull.
            requestForViewModel(
                request = {
                    val form = GroupPostForm(groupId, orderType, offsetHot)
                    val data = service.listGroupPosts(form).unwrapRoot()
                    offsetHot += data.list.size
                    data.run { isPull = queryType != LOAD_MORE }
                    postList.value = data.toSuccessData()
                },
                error = { postList.value = it.toErrorDataWithQuery(queryType) },
                needLoadState = queryType == QueryType.INIT
            )
        }
    }

    fun requestPostList(queryType: QueryType, postType: String?) {
        viewModelScope.launch {
            if (queryType != LOAD_MORE) {
                offsetHot = 0
            }
            // Sends postType in the form alongside the offset, and posts to dataList, the same
            // LiveData that activity posts use.
            requestForViewModel(
                request = {
                    val form = HomePostForm(offsetHot, postType)
                    val data = service.listHomePosts(form).unwrapRoot()
                    offsetHot += data.postList.size
                    data.run { pull = queryType != LOAD_MORE }
                    dataList.value = data.toSuccessData()
                },
                error = { dataList.value = it.toErrorDataWithQuery(queryType) },
                needLoadState = queryType == QueryType.INIT
            )
        }
    }

    fun requestUserPostList(queryType: QueryType, userId: Long) {
        viewModelScope.launch {
            if (queryType != LOAD_MORE) {
                offsetHot = 0
            }
            // Besides the page, this copies extData into userData. On error only postList receives
            // the error, so userData keeps its previous value.
            requestForViewModel(
                request = {
                    val form = PostListsForm(offsetHot, userId)
                    val data = service.listUserPosts(form).unwrapRoot()
                    offsetHot += data.list.size
                    data.run { isPull = queryType != LOAD_MORE }
                    postList.value = data.toSuccessData()
                    userData.value = data.extData
                },
                error = { postList.value = it.toErrorDataWithQuery(queryType) },
                needLoadState = queryType == QueryType.INIT
            )
        }
    }

}
