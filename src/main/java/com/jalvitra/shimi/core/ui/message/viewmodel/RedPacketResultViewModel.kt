/*
 * Fetches the details of one family red packet by id and exposes them as LiveData. getDetail
 * starts a coroutine in viewModelScope, wraps the id in a RedIdForm, calls the social API, unwraps
 * the response and stores the result in redPacketDetailInfoBean. The error handler is empty, so a
 * failed request leaves the LiveData unchanged.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.RedPacketDetailInfo
import com.jalvitra.shimi.comn.bean.forms.RedIdForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

class RedPacketResultViewModel :BaseViewModel(){
    private val socialService by lazy { ApiClient.createService(SocialApi::class.java) }

    /**
     * Holds no value until the first successful getDetail call, and each later success replaces
     * it.
     */
    val redPacketDetailInfoBean by lazy { MutableLiveData<RedPacketDetailInfo>() }

    /**
     * Each call starts its own request, so overlapping calls may finish in any order.
     */
    fun getDetail(redId:Int){
        viewModelScope.launch {
            requestForViewModel(
                request = {
                    val response= socialService.fetchFamilyRedPacketDetail(RedIdForm(redId))
                    val data = response.unwrapRoot()
                    redPacketDetailInfoBean.value=data
                },
                error = {}
            )
        }
    }
}
