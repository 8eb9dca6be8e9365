/*
 * Sends an edited signature to the user service in a coroutine, publishes the result through
 * perfectionData and posts the sent form on the default EventBus.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.UserProcessBean
import com.jalvitra.shimi.comn.bean.forms.UpdateUserInfoForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class UpdateSignViewModel : BaseViewModel() {

    val perfectionData: MutableLiveData<UserProcessBean> by lazy { MutableLiveData<UserProcessBean>() }
    private val userService: UserService by lazy { ApiClient.createService(UserService::class.java) }
    var mOriginalSign: String = ""
    /**
     * Blocks overlapping requests: it is set before launching and cleared in the final block, so
     * calls made while one is in flight return at once.
     */
    private var updating: Boolean = false

    fun updateSign(sign: String) {
        if (updating) return
        // Empty or unchanged text sends nothing; with mOriginalSign "hi", updateSign("hi") returns
        // without a request.
        if (sign.isNotEmpty() && sign != mOriginalSign) {
            updating = true
            viewModelScope.launch {
                requestForViewModel({
                    val selectedUserInfoForm = UpdateUserInfoForm(
                        mySign = sign
                    )
                    perfectionData.value =
                        userService.updateUserProfile(selectedUserInfoForm).unwrapRoot()
                    EventBus.getDefault().post(selectedUserInfoForm)
                    // Set only after the request and the post complete, so sending the same sign
                    // again later is skipped.
                    mOriginalSign = sign
                }, {}, final = {
                    updating = false
                })
            }

        }
    }
}
