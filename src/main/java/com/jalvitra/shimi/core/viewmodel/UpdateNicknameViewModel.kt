/*
 * Submits a changed nickname to the user service and, once the call returns, stores it in the
 * session, sets the success LiveData to true and posts the submitted form on the default EventBus.
 * A flag blocks further submissions until the block passed as final clears it.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.forms.UpdateUserInfoForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import com.jalvitra.shimi.comn.utils.UserSession
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 更新昵称 ViewModel
 */
class UpdateNicknameViewModel : BaseViewModel() {

  /**
   * Created lazily, so no service is built until the first accepted update.
   */
  private val userService by lazy { ApiClient.createService(UserService::class.java) }

  /**
   * 昵称更新成功数据
   */
  val nicknameUpdateSuccessData by lazy { MutableLiveData<Boolean>() }

  /**
   * 原始昵称
   */
  var mOriginalNickname = ""

  /**
   * 防止重复提交的标志
   */
  private var updating = false

  /**
   * 更新昵称
   */
  fun updateNickname(nickname: String) {
    // Rejects empty input, a call while one is in flight, or an unchanged name; with
    // mOriginalNickname "abc", submitting "abc" sends nothing.
    if (updating || nickname.isEmpty() || nickname == mOriginalNickname) {
      return
    }
    // Set before launching, so a second call arriving before the coroutine runs is already
    // rejected.
    updating = true
    // 使用ViewModel扩展函数发起请求
    viewModelScope.launch {
      // The session, LiveData, event and mOriginalNickname updates follow unwrapRoot, so if it
      // throws, none of them run.
      requestForViewModel(
        request = {
          val userInfoForm = UpdateUserInfoForm(nickname = nickname)
          userService.updateUserBasic(userInfoForm).unwrapRoot()
          // 处理成功响应的逻辑
          UserSession.setNickname(nickname)
          nicknameUpdateSuccessData.value = true
          EventBus.getDefault().post(userInfoForm)
          // 修改原始昵称
          mOriginalNickname = nickname
        },
        error = {
          // 错误时不做处理
        },
        final = {
          updating = false
        })
    }
  }
}
