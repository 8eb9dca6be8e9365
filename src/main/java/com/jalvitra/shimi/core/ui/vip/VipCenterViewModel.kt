/*
 * Builds a VipCenterForm from triggerType and type, fetches VIP center info through UserService,
 * caps the text layers of each privilege animation, and publishes the result to vipInfo. Both the
 * success and error paths post ReactiveData to vipInfo, so observers read one stream.
 */
package com.jalvitra.shimi.core.ui.vip

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.VipCenterInfo
import com.jalvitra.shimi.comn.bean.forms.VipCenterForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import kotlinx.coroutines.launch

class VipCenterViewModel : BaseViewModel() {
    val userService: UserService by lazy { ApiClient.createService(UserService::class.java) }

    /**
     * Set these before calling queryVipInfo, because each request reads them as they are then. If
     * they are unset, null goes into the form.
     */
    var triggerType: String? = null
    var type: String? = null
    val vipInfo: MutableLiveData<ReactiveData<VipCenterInfo>> by lazy { MutableLiveData() }

    fun queryVipInfo(queryType: QueryType) {
        viewModelScope.launch {
            // needLoadState is true only for QueryType.INIT, so other query types request without
            // it.
            requestForViewModel({
                val response = userService.getVipCenterInfo(VipCenterForm(triggerType, type)).unwrapRoot()
                // Text layers of the privilege animations are limited to six characters
                response.privilegeList.forEach { item ->
                    item.svgInfo?.styleList?.filter { it.type == "Text" }?.forEach { it.textLength = 6 }
                }
                vipInfo.value = response.toSuccessData()
            }, {
                // Failures reach the same LiveData as error data rather than leaving the previous
                // value.
                vipInfo.value = it.toErrorData()
            }, needLoadState = queryType == QueryType.INIT)
        }
    }
}
