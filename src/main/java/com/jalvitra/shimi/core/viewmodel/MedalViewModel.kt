/*
 * Loads another user's car list or badge list from the user service into a single LiveData. Each
 * query runs in viewModelScope through requestForViewModel, and the unwrapped response root
 * replaces dressBean's value. Both queries write the same field, so observers see whichever result
 * was assigned last and cannot tell which query produced it.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.OtherDressBean
import com.jalvitra.shimi.comn.bean.forms.UserIdForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import kotlinx.coroutines.launch

class MedalViewModel: BaseViewModel() {

    private val userService: UserService by lazy { ApiClient.createService(UserService::class.java) }

    val dressBean: MutableLiveData<OtherDressBean> by lazy { MutableLiveData<OtherDressBean>() }

    fun queryBCar(userId: Long) {
        viewModelScope.launch {
            requestForViewModel(
                { dressBean.value = userService.getCarList(UserIdForm(userId = userId)).unwrapRoot() }, { })
        }
    }

    fun queryBadge(userId: Long) {
        viewModelScope.launch {
            requestForViewModel(
                { dressBean.value = userService.getBadgeList(UserIdForm(userId = userId)).unwrapRoot() }, { })
        }
    }

    companion object {
        const val MODE_ONE = 1
        const val MODE_TWO = 2
    }
}
