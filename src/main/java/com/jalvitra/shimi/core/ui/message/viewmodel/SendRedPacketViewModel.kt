/*
 * Sends a family red packet and reports the result. sendRedPackage starts a request in
 * viewModelScope. On success it stores the returned beans count, marks success in sendSuccessFlag
 * and passes the count to BalanceUtils. A ResponseError is passed to
 * NavigationHelper.handleBusiError.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.bean.beans.BeansData
import com.jalvitra.shimi.comn.bean.forms.SendRedPacketForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import com.jalvitra.shimi.comn.utils.BalanceUtils
import kotlinx.coroutines.launch

class SendRedPacketViewModel : BaseViewModel() {

    private val socialService by lazy { ApiClient.createService(SocialApi::class.java) }

    /**
     * Holds the beans count from the last successful send, and stays 0 until then.
     */
    var balance :Long = 0L

    companion object{
        const val FAMILY_TYPE = "Family"
        const val NOW_TYPE = "Now"
    }

    /** 发送红包是否成功 */
    val sendSuccessFlag by lazy { MutableLiveData<Boolean>() }

    /** 发送红包 */
    fun sendRedPackage(form: SendRedPacketForm) {
        viewModelScope.launch {
            // balance is written before the flag, so an observer that reacts to true already sees
            // the new balance. The flag is only ever set to true, so a failed send does not change
            // it.
            requestForViewModel(
                request = {
                    val response = socialService.sendFamilyRedPacket(form)
                    val beansData: BeansData = response.unwrapRoot(intArrayOf(1001,1011))
                    balance = beansData.beans
                    sendSuccessFlag.value = true
                    BalanceUtils.updateBeans(beansData.beans)
                },
                error = { error -> if (error is ResponseError) { NavigationHelper.handleBusiError(error) } }
            )
        }

    }

}
