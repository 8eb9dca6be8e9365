/*
 * Loads the relationship charge for one friend from the social service and exposes it to observers
 * through info. queryData starts a coroutine in the view model scope and calls fetchRelationCharge
 * with the friend id. On success, info gets the unwrapped result; on failure, it gets error data
 * built from the caught failure.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.RelationShipChargeBean
import com.jalvitra.shimi.comn.bean.forms.FriendIdForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

class PaymentRelationshipViewModel : BaseViewModel() {

    private val service by lazy { ApiClient.createService(SocialApi::class.java) }

    /**
     * Created lazily on first access, so observers and queryData share one instance and see every
     * later result.
     */
    val info by lazy { MutableLiveData<ReactiveData<RelationShipChargeBean>>() }

    override fun onCleared() {
        super.onCleared()
    }

    fun queryData(friendId: Long) {
        viewModelScope.launch {
            requestForViewModel({
                val root = service.fetchRelationCharge(FriendIdForm(friendId))
                info.value = root.unwrapRoot().toSuccessData()
            }, {
                info.value = it.toErrorData()
            })
        }
    }

}
