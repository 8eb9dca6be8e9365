/*
 * Loads the current invoice info and submits invoice applications through a UserService,
 * publishing each outcome to LiveData as ReactiveData success or error data. Each call starts a
 * coroutine and hands requestForViewModel a request block and an error block.
 */
package com.jalvitra.shimi.core.ui.invoicing

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.InvoiceInfo
import com.jalvitra.shimi.comn.bean.forms.ApplyInvoiceForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import kotlinx.coroutines.launch

class ApplyInvoiceViewModel : BaseViewModel() {
    /**
     * Built on first use, so the service is not created until the first query or submission.
     */
    private val userService by lazy { ApiClient.createService(UserService::class.java) }

    /**
     * 查询发票信息
     */
    val invoiceInfo: MutableLiveData<ReactiveData<InvoiceInfo>> by lazy { MutableLiveData<ReactiveData<InvoiceInfo>>() }
    
    /**
     * 开具发票
     */
    val invoiceCreateResult by lazy { MutableLiveData<ReactiveData<VoidResult>>() }

    /**
     * 申请开具发票
     */
    fun applyCreate(form: ApplyInvoiceForm) {
        // Tied to viewModelScope, so the request is cancelled when the view model is cleared.
        viewModelScope.launch {
            // Both outcomes go to the same LiveData, so observers handle success and error in one
            // place.
            requestForViewModel(request = {
                val result = userService.createInvoice(form).unwrapRoot()
                invoiceCreateResult.value = result.toSuccessData()
            }, error = {
                invoiceCreateResult.value = it.toErrorData()
            })
        }
    }

    /**
     * 查询发票信息
     */
    fun queryData(queryType: QueryType = QueryType.INIT) {
        viewModelScope.launch {
            // needLoadState is true only for QueryType.INIT, and false for every other query type.
            requestForViewModel(request = {
                val result = userService.queryInvoice().unwrapRoot()
                invoiceInfo.value = result.toSuccessData()
            }, error = {
                invoiceInfo.value = it.toErrorData()
            }, needLoadState = queryType == QueryType.INIT)
        }
    }
}
