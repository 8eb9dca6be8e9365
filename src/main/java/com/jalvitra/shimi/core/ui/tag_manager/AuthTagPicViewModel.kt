/*
 * Holds a tag's proof-picture detail and the result of deleting a picture, both as ReactiveData
 * LiveData. queryAuthDetail puts the unwrapped detail, or its error, into authInfo. deletePic
 * passes this view model to its action and error handler, which run inside requestForViewModel.
 */
package com.jalvitra.shimi.core.ui.tag_manager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.AuthTagPicInfo
import com.jalvitra.shimi.comn.bean.forms.TagForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.net.services.TagApi
import kotlinx.coroutines.launch

/** A tag's proof pictures: loads them and deletes one (bodies in [DeleteTagPicAction] / [DeleteTagPicErrorHandler]). */
class AuthTagPicViewModel : BaseViewModel() {

    val tagApi: TagApi by lazy(TagPicServiceProvider)

    val authInfo: MutableLiveData<ReactiveData<AuthTagPicInfo>?> by lazy(TagPicLiveDataFactory)

    /** The id of the deleted picture, or the error of the deletion. */
    val resultLiveData by lazy { MutableLiveData<ReactiveData<Int>>() }

    fun queryAuthDetail(tagId: Int) {
        viewModelScope.launch {
            // needLoadState = true makes the detail load drive the page's load state; deletePic
            // does not pass it.
            requestForViewModel({
                authInfo.value = tagApi.getAuthDetail(TagForm(tagId)).unwrapRoot().toSuccessData()
            }, {
                authInfo.value = it.toErrorData()
            }, needLoadState = true)
        }
    }

    fun deletePic(picId: Int) {
        viewModelScope.launch {
            // A new action and a new error handler are created on every call, each given this view
            // model; invoking them runs the deletion and its failure handling.
            requestForViewModel({ DeleteTagPicAction(this@AuthTagPicViewModel, picId)() }, { DeleteTagPicErrorHandler(this@AuthTagPicViewModel)(it) })
        }
    }
}
