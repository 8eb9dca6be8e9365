/*
 * Loads the message settings from the social API and publishes them through LiveData for the UI to
 * observe. An update first sends the form, then calls the load again, so observers receive the
 * server's current settings rather than the submitted form.
 */
package com.jalvitra.shimi.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.MessageSettingBean
import com.jalvitra.shimi.comn.bean.forms.SettingForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlinx.coroutines.launch

class PrivacyViewModel : BaseViewModel() {

    /**
     * Created on the first load or update, not when the ViewModel is built.
     */
    private val socialService by lazy { ApiClient.createService(SocialApi::class.java) }

    // 隐私设置 LiveData
    val messageSettingData by lazy { MutableLiveData<MessageSettingBean>() }

    /**
     * 获取隐私设置
     */
    fun getPrivacySetting() {
        viewModelScope.launch {
            requestForViewModel({
                val resp = socialService.fetchMessageSettings()
                messageSettingData.value = resp.unwrapRoot()
            }, {
            })
        }
    }

    /**
     * 更新隐私设置
     */
    fun updatePrivacySetting(form: SettingForm) {
        viewModelScope.launch {
            requestForViewModel({
                val resp = socialService.updateMessageSettings(form)
                // The unwrapped value is discarded; the refresh below comes after it in the same
                // block.
                resp.unwrapRoot()
                // 重新获取设置以更新界面
                getPrivacySetting()
            }, {
            })
        }
    }
}
