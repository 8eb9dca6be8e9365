/*
 * Base ViewModel that also serves as a RequestCaller. It holds a lazily created loadState and a
 * queryState that subclasses can observe. When cleared, it cancels its requests if
 * needClearRequest allows, then always unregisters itself from MessageProcessor.
 */
package com.jalvitra.shimi.comn.commonviewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.locator.RequestCaller

open class BaseViewModel : ViewModel(), RequestCaller {

    val loadState by lazy { MutableLiveData<NetState>() }

    //查询状态
    protected val queryState: MutableLiveData<QueryType> = MutableLiveData()

    /**
     * Only assigns queryState.value, so it must be called on the main thread; defaults to INIT.
     */
    fun queryInfo(queryType: QueryType = QueryType.INIT) {
        queryState.value = queryType
    }

    override fun getRequestCallerId(): String {
        return UrlHelper.requestCallerId()
    }

    override fun onCleared() {
        super.onCleared()
        if (needClearRequest()) {
            cancelRequests()
        }
        MessageProcessor.unregister(this)
    }


    /**
     * Returning false in a subclass keeps requests alive when the ViewModel is cleared.
     */
    open fun needClearRequest(): Boolean {
        return true
    }
}
