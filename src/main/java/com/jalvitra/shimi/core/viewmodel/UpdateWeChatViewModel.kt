/*
 * Saves a new WeChat number. On success it posts the number on EventBus as a WxInfoBean and then
 * raises the close event. The phone and confirm LiveData only carry values between the sheet and
 * the activity; this model never writes them.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.WxInfoBean
import com.jalvitra.shimi.comn.bean.forms.WxForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Saves the WeChat number of the edit page. The phone-confirm sheet (EditWxConfirmPhoneFragment) and
 * UpdateWeChatActivity share it: the sheet's phone/confirmed are the activity's mobile()/useMobileEvent().
 */
class UpdateWeChatViewModel : BaseViewModel() {
    private val userService by lazy { ApiClient.createService(UserService::class.java) }

    /**
     * Lazy, and mobile() returns this same object, so the sheet and the activity see one value.
     */
    val phone by lazy { MutableLiveData<String>() }
    val confirmed by lazy { MutableLiveData<Boolean>() }
    /**
     * Private, but closeEvent() hands out the mutable object.
     */
    private val close by lazy { MutableLiveData<Boolean>() }

    fun mobile(): MutableLiveData<String> = phone

    fun useMobileEvent(): MutableLiveData<Boolean> = confirmed

    fun closeEvent(): MutableLiveData<Boolean> = close

    fun updateWxNum(wxNum: String) {
        viewModelScope.launch {
            requestForViewModel({
                userService.updateWechat(WxForm(wxNum)).unwrapRoot()
                // The event and the close happen only after updateWechat returns without throwing;
                // after a failure neither happens, so the page stays open.
                EventBus.getDefault().post(WxInfoBean().also { it.wxNum = wxNum })
                close.value = true
            })
        }
    }
}
