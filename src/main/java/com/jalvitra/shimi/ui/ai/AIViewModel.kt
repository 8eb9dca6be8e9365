package com.jalvitra.shimi.ui.ai

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.RootListData
import com.jalvitra.shimi.comn.bean.beans.AIBean
import com.jalvitra.shimi.comn.bean.forms.OffsetForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorDataWithQuery
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.net.services.AiService
import kotlinx.coroutines.launch

/**
 * The AI screens' view model: the hall's list of AI characters.
 */
class AIViewModel : BaseViewModel() {

    val aiService: AiService by lazy { ApiServiceProvider() }

    /** Pages of the hall list; isPull marks a first page. */
    val hallList = MutableLiveData<ReactiveData<RootListData<AIBean>>>()
    private var hallOffset = 0

    fun loadHall(type: QueryType) {
        if (type != QueryType.LOAD_MORE) hallOffset = 0
        viewModelScope.launch {
            requestForViewModel({
                val page = aiService.listRobots(OffsetForm(hallOffset)).unwrapRoot()
                page.isPull = type != QueryType.LOAD_MORE
                hallOffset += page.list.size
                hallList.value = page.toSuccessData().also { it.queryType = type }
            }, {
                hallList.value = it.toErrorDataWithQuery(type)
            }, needLoadState = type == QueryType.INIT)
        }
    }
}
