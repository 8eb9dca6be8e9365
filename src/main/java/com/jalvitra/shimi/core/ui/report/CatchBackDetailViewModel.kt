/*
 * Holds the screen state for one recovery record: it loads the record's detail, submits an appeal
 * and confirms the recovery through the report API. Each action runs in viewModelScope and hands
 * two blocks to requestForViewModel, one publishing the unwrapped response as success data and one
 * publishing the failure as error data on that action's own LiveData. The screen observes these
 * three LiveData fields.
 */
package com.jalvitra.shimi.core.ui.report

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.ReBackBean
import com.jalvitra.shimi.comn.bean.forms.IdForm
import com.jalvitra.shimi.comn.bean.forms.ReBackAppealForm
import com.jalvitra.shimi.comn.bean.forms.ReBackConfirmForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.ReportApi
import com.jalvitra.shimi.comn.utils.ToastUtils
import kotlinx.coroutines.launch

class CatchBackDetailViewModel : BaseViewModel() {

    /**
     * The API service is created on first use and then reused by all three requests.
     */
    private val service by lazy { ApiClient.createService(ReportApi::class.java) }

    val reBackDetail by lazy { MutableLiveData<ReactiveData<ReBackBean>>() }

    val reBackConfirmResult by lazy { MutableLiveData<ReactiveData<VoidResult>>() }

    val applyAppealResult by lazy { MutableLiveData<ReactiveData<VoidResult>>() }

    /**
     * Only applyAppeal reads this field, so callers must set it first; otherwise the form carries
     * -1. The other two requests take their id as a parameter instead.
     */
    var id = -1L

    /**
     * 申请申诉
     */
    fun applyAppeal(mobile: String, appealReason: Int) {
        viewModelScope.launch {
            requestForViewModel({
                val form = ReBackAppealForm(id, mobile, appealReason)
                val result = service.appealRecover(form).unwrapRoot()
                applyAppealResult.value = result.toSuccessData()
                // The toast appears only after unwrapRoot succeeds, so a failed appeal shows no
                // confirmation.
                ToastUtils.show("已提交申诉")
            }, {
                applyAppealResult.value = it.toErrorData()
            })
        }
    }

    /**
     * A loading state is requested only for QueryType.INIT, so other query types update the detail
     * without one.
     */
    fun queryDetail(id: Long, queryType: QueryType) {
        viewModelScope.launch {
            requestForViewModel({
                reBackDetail.value = service.fetchRecoverDetail(IdForm(id)).unwrapRoot().toSuccessData()
            }, {
                reBackDetail.value = it.toErrorData()
            }, needLoadState = queryType == QueryType.INIT)
        }
    }

    /**
     * ba is optional and is placed into the confirm form as given, null included.
     */
    fun reBackConfirm(id: Long, ba: String? = null) {
        viewModelScope.launch {
            requestForViewModel({
                val form = ReBackConfirmForm(id, ba)
                val result = service.confirmRecover(form).unwrapRoot()
                reBackConfirmResult.value = result.toSuccessData()
            }, {
                reBackConfirmResult.value = it.toErrorData()
            })
        }
    }
}
