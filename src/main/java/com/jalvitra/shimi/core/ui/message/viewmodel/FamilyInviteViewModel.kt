/*
 * Holds a ViewModel that rebuilds a fixed two-entry pager tab list whenever queryState changes,
 * and saves a video-match setting to the server. The tab list is emitted as success or error data
 * through requestForViewModel, showing the loading state only for an INIT query; updateMatch sends
 * the setting, then mirrors it into cVideoMatch as a Boolean.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.bean.beans.PagerTab
import com.jalvitra.shimi.comn.bean.forms.SettingForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import com.jalvitra.shimi.comn.utils.ToastUtils
import kotlinx.coroutines.launch

class FamilyInviteViewModel : BaseViewModel() {
  /**
   * Set only by updateMatch, after the settings call returns; holds no value until then.
   */
  val cVideoMatch: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
  val tabList: LiveData<ReactiveData<ArrayList<PagerTab>>> =
          Transformations.switchMap(queryState) { type ->
            liveData {
              this@FamilyInviteViewModel.requestForViewModel({
                val list =
                        ArrayList<PagerTab>().apply {
                          add(PagerTab("最近", "Recent"))
                          add(PagerTab("密友", "Friend"))
                        }
                //发送结果
                emit(list.toSuccessData())
              }, {
                //发送异常
                emit(it.toErrorData())
              }, {}, needLoadState = type == QueryType.INIT)
            }
          }

  fun updateMatch(videoMatch: String) {
    viewModelScope.launch {
      requestForViewModel({
        val settingForm =
                SettingForm(videoMatch = videoMatch)
        ApiClient.createService(SocialApi::class.java).updateMessageSettings(settingForm).unwrapRoot()
        // Only the exact string "True" maps to true; "true" or any other value gives false.
        val matched = videoMatch == "True"
        cVideoMatch.value = matched
      }, {
        // ResponseError failures get no toast here; any other error shows a network retry message.
        if (it !is ResponseError) {
          ToastUtils.show("网络异常，请重试~！")
        }
      })
    }
  }
}
