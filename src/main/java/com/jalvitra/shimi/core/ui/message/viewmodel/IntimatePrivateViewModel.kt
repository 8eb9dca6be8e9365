/*
 * Fetches intimacy info for one target user from the social service and publishes it on
 * privateIntimateInfoData. The request runs in viewModelScope through requestForViewModel, so it
 * is tied to the ViewModel's lifetime.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.PrivateIntimateInfo
import com.jalvitra.shimi.comn.bean.forms.FriendIdForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

class IntimatePrivateViewModel : BaseViewModel() {

    /**
     * Lazily created, so no service is built until the first query.
     */
    private val socialService by lazy { ApiClient.createService(SocialApi::class.java) }
    val privateIntimateInfoData by lazy { MutableLiveData<PrivateIntimateInfo>() }

    /**
     * 查询亲密度相关信息
     */
    fun queryIntimatePrivilege(targetUserId: Long) {
        viewModelScope.launch {
            requestForViewModel({
                val intimateInfo =
                    socialService.fetchIntimateInfo(FriendIdForm(targetUserId)).unwrapRoot<PrivateIntimateInfo>()
                // Stamps the result with the requested id, so observers can tell which user the
                // data belongs to.
                intimateInfo.apply {
                    targetId = targetUserId
                }
                privateIntimateInfoData.value = intimateInfo
            }, {

            })
        }
    }


}
