/*
 * Supplies the home screen's two pager tabs and sends the video-match setting to the server.
 * tabList rebuilds whenever queryState changes, emitting the fixed tabTitles as success data after
 * a short delay, or error data if the block fails. updateMatch posts the setting and then mirrors
 * it into cVideoMatch for observers.
 */
package com.jalvitra.shimi.core.ui.main.eldhome

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.bean.beans.PagerTab
import com.jalvitra.shimi.comn.bean.forms.SettingForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import com.jalvitra.shimi.comn.utils.ToastUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeEldViewModel : BaseViewModel() {

    val cVideoMatch: MutableLiveData<Boolean> by lazy { MutableLiveData() }

    val tabTitles = arrayListOf(
        PagerTab("推荐","NearBy"),
        PagerTab("新人","RecentUser")
    )
    val tabList = queryState.switchMap {
        liveData<ReactiveData<ArrayList<PagerTab>>> {
            requestForViewModel({
                delay(100)
                emit(tabTitles.toSuccessData())
            }, {
                log("报错了：$it")
                emit(it.toErrorData())
            }, {
                log("最终返回")
            }, it == QueryType.INIT)
        }
    }


    fun updateMatch(videoMatch:String) {
        viewModelScope.launch {
            requestForViewModel({
                val socialApi: SocialApi = ApiClient.createService(SocialApi::class.java)
                val settingForm = SettingForm(
                    videoMatch =videoMatch
                )
                val requestSettings = socialApi.updateMessageSettings(settingForm)
                // Runs before the LiveData write, so cVideoMatch changes only after the response
                // has been unwrapped.
                requestSettings.unwrapRoot()
                // Only the exact string "True" gives true; "true" or "False" gives false. Setting
                // value directly is fine here because viewModelScope runs on the main dispatcher.
                cVideoMatch.value = videoMatch == "True"
            }, {
                // ResponseError failures get no toast here; any other failure shows a generic
                // network-retry message.
                if (it !is ResponseError) ToastUtils.show("网络异常，请重试~！")
            })
        }
    }



}
