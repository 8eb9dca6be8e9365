/*
 * Fetches constellation info for a given type from the user service and exposes it as LiveData.
 * queryConstellation launches in viewModelScope, so a pending request is cancelled along with the
 * view model.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.ConstellationInfo
import com.jalvitra.shimi.comn.bean.forms.ConstellationForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import kotlinx.coroutines.launch

class ConstellationViewModel : BaseViewModel() {

    private val userService: UserService by lazy { ApiClient.createService(UserService::class.java) }

    val constellationData: MutableLiveData<ConstellationInfo> by lazy { MutableLiveData() }
    
    /**
     * 查询星座信息
     * @param type 星座类型
     */
    fun queryConstellation(type: String) {
        viewModelScope.launch {
            // constellationData is assigned only after getConstellation and unwrapRoot both
            // return, so the previous value stays if either throws.
            requestForViewModel(
                request = {
                    constellationData.value = userService.getConstellation(ConstellationForm(type)).unwrapRoot()
                },
                error = {
                }
            )
        }
    }
}
