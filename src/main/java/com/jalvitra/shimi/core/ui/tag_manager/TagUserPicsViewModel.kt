/*
 * Loads the pictures linked to one tag and friend, and lets the user praise that tag or cancel the
 * praise, publishing each outcome as ReactiveData through LiveData. Each public method launches a
 * coroutine in viewModelScope, builds a TagUserForm from tagId and friendId, calls TagApi, unwraps
 * the root response and sets either a success or an error value. Praising and cancelling both
 * write to the tagPraise stream, so observers see only the latest result, whichever call set it
 * last.
 */
package com.jalvitra.shimi.core.ui.tag_manager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.TagUserPicListBean
import com.jalvitra.shimi.comn.bean.forms.TagUserForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.TagApi
import kotlinx.coroutines.launch

class TagUserPicsViewModel : BaseViewModel() {
    /**
     * The TagApi service is created through ApiClient the first time any request runs.
     */
    private val service: TagApi by lazy { ApiClient.createService(TagApi::class.java) }

    val tagUserPics: MutableLiveData<ReactiveData<TagUserPicListBean>> by lazy { MutableLiveData<ReactiveData<TagUserPicListBean>>() }
    val tagPraise: MutableLiveData<ReactiveData<Boolean>> by lazy { MutableLiveData<ReactiveData<Boolean>>() }

    fun requestTagUserList(queryType: QueryType, tagId: Int, friendId: Long) {
        viewModelScope.launch {
            // Only QueryType.INIT passes needLoadState as true; every other query type passes
            // false.
            requestForViewModel(
                request = {
                    val tagForm = TagUserForm(tagId, friendId)
                    val tagRoot = service.getAuthPics(tagForm)
                    val tagUserPicListBean = tagRoot.unwrapRoot()
                    tagUserPics.value = tagUserPicListBean.toSuccessData()
                },
                error = {
                    tagUserPics.value = it.toErrorData()
                },
                needLoadState = queryType == QueryType.INIT
            )
        }
    }

    fun tagCancelPraise(tagId: Int, friendId: Long) {
        viewModelScope.launch {
            // A failure replaces the current tagPraise value with an error, so observers no longer
            // hold the last true or false state.
            requestForViewModel(
                request = {
                    val tagForm = TagUserForm(tagId, friendId)
                    service.cancelPraise(tagForm).unwrapRoot<VoidResult>()
                    tagPraise.value = false.toSuccessData()
                },
                error = {
                    tagPraise.value = it.toErrorData()
                }
            )
        }
    }

    fun tagPraise(tagId: Int, friendId: Long) {
        viewModelScope.launch {
            // Success posts true, the counterpart of the false that tagCancelPraise posts.
            requestForViewModel(
                request = {
                    val tagForm = TagUserForm(tagId, friendId)
                    service.praiseTag(tagForm).unwrapRoot<VoidResult>()
                    tagPraise.value = true.toSuccessData()
                },
                error = {
                    tagPraise.value = it.toErrorData()
                }
            )
        }
    }
}
