/*
 * Sends the chosen wish id string to the user service from a coroutine in viewModelScope, so the
 * request is cancelled when the view model is cleared.
 */
package com.jalvitra.shimi.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.LoginTagInfo
import com.jalvitra.shimi.comn.bean.forms.SocialWishIdForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import kotlinx.coroutines.launch

class SelectSocialWishViewModel : BaseViewModel() {
    val loginTagData: MutableLiveData<LoginTagInfo> by lazy {
        MutableLiveData<LoginTagInfo>()
    }


    /**
     * The request block builds a new UserService on each call and wraps wishIdStr in a
     * SocialWishIdForm; unwrapRoot on the response is the block's last expression, so it is what
     * the block hands back to requestForViewModel.
     */
    fun saveWish(wishIdStr: String) {
        viewModelScope.launch {
            requestForViewModel({ // 请求代码
                val service = ApiClient.createService(UserService::class.java)
                var paramsModel = SocialWishIdForm(wishIdStr)
                var response = service.submitWish(paramsModel)
                response.unwrapRoot()
            }, {
            })
        }
    }
}
