/*
 * Loads marriage filter options from the social service and submits a chosen filter back. Each
 * queryState value restarts listData's request, which builds a form from chooseType, marks default
 * options selected and emits success or error data. applyFilter sends picked values separately and
 * publishes the outcome to applyResult.
 */
package com.jalvitra.shimi.core.ui.marriage

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.FateFilterInfo
import com.jalvitra.shimi.comn.bean.forms.MarriageChooseForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.logError
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

class FateFilterViewModel() : BaseViewModel() {
    private val service by lazy { ApiClient.createService(SocialApi::class.java) }
    /**
     * Read when each query starts, so set it before queryState fires.
     */
    public var chooseType = ""

    val listData = queryState.switchMap { liveData<ReactiveData<FateFilterInfo>> {
        var chooseForm = MarriageChooseForm(chooseType)
        requestForViewModel({
            var data =
                service.chooseMarriage(chooseForm).unwrapRoot()
            // Mark each type's default option as the selected one
            for (type in data.types) {
                for (detail in type.detailList) {
                    // With defaultCode B, options A, B, C become false, true, false, replacing any
                    // earlier selection.
                    detail.select = detail.detailCode == type.defaultCode
                }
            }
            emit(data.toSuccessData())
        }, { logError("报错了：$it"); emit(it.toErrorData())
        },null, it === QueryType.INIT)
    }}

    val applyResult by lazy { MutableLiveData<ReactiveData<VoidResult>>() }

    /**
     * Sends a copy of the map; success or error is set on applyResult from the launched coroutine.
     */
    fun applyFilter(map: java.util.HashMap<String, String>) {
        viewModelScope.launch {
            requestForViewModel({
                applyResult.value =
                    service.updateMarriagePortrait(HashMap(map)).unwrapRoot().toSuccessData()
            }, { logError("报错了：$it"); applyResult.value = it.toErrorData() })
        }
    }
}
