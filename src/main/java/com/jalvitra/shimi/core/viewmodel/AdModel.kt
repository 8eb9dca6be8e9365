/*
 * Asks the server for an ad reward for a given order form and publishes the outcome in
 * adAwardResult: observers get the unwrapped reward as success data, or the failure as error data.
 * On success it also shows a toast chosen by the form's award type. The ad service is built lazily
 * on first use.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.AdAward
import com.jalvitra.shimi.comn.bean.forms.AdOrderForm
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.AdService
import com.jalvitra.shimi.comn.utils.ToastUtils
import kotlinx.coroutines.launch

class AdModel : BaseViewModel() {

    var userInfo: TotalUserInfo? = null

    /**
     * 广告奖励
     */
    val adAwardResult: MutableLiveData<ReactiveData<AdAward>> by lazy { MutableLiveData() }

    private val adService: AdService by lazy { ApiClient.createService(AdService::class.java) }

    /**
     * 广告奖励
     */
    fun queryAdAward(form: AdOrderForm) {
        viewModelScope.launch {
            requestForViewModel({
                // The success value is set before the toast is chosen, so observers get the reward
                // even when awardType matches neither case.
                adService.adAward(form).unwrapRoot().also {
                    adAwardResult.value = it.toSuccessData()

                    // Any awardType other than "AIGift" or "AICard" shows no toast.
                    when (form.awardType) {
                        "AIGift" -> {
                            ToastUtils.show("完成观看视频，送给对方礼物")
                        }
                        "AICard" -> {
                            ToastUtils.show("完成观看视频，获得畅聊时长")
                        }
                        else -> {
                        }
                    }
                }
            }, {
                // A failed request overwrites any earlier value in adAwardResult with error data.
                adAwardResult.value = it.toErrorData()
            })
        }
    }
}
