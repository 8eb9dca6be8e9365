/*
 * Loads the user's tag list for a given type from the tag service and publishes each outcome,
 * success or error, through one LiveData.
 */
package com.jalvitra.shimi.core.ui.tag_manager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.MyTagListData
import com.jalvitra.shimi.comn.bean.forms.MyTagForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.TagApi
import kotlinx.coroutines.launch

class MyTagViewModel : BaseViewModel() {

    private val service by lazy {
        ApiClient.createService(TagApi::class.java)
    }

    /**
     * Created on first access; holds the latest success or error wrapper, so each query replaces
     * the previous result.
     */
    val myList by lazy {
        MutableLiveData<ReactiveData<MyTagListData>>()
    }

    /**
     * Passes needLoadState only when queryType is INIT, so other query types request without it; a
     * failure overwrites myList with error data instead of keeping the last list.
     */
    fun queryMyTagList(queryType: QueryType, type: String) {
        viewModelScope.launch {
            requestForViewModel({
                val data = service.listMyTags(MyTagForm(type)).unwrapRoot()
                myList.value = data.toSuccessData()
            }, {
                myList.value = it.toErrorData()
            }, needLoadState = queryType == QueryType.INIT)
        }
    }
}
