/*
 * Loads one user's in-room info through the live room service and publishes it on userInfoData.
 * Callers set mUserId and programId before calling queryUserInfo, because the request reads them
 * only when it runs.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.bean.beans.UserInfoInRoom
import com.jalvitra.shimi.comn.bean.forms.UserProgramForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.LiveRoomService
import kotlinx.coroutines.launch

class UserCardViewModel : BaseViewModel() {

    /**
     * The service is created on first use and then reused for the life of this view model.
     */
    private val mLiveService by lazy { ApiClient.createService(LiveRoomService::class.java) }

    val userInfoData: MutableLiveData<UserInfoInRoom> by lazy { MutableLiveData() }

    /**
     * Both ids stay 0 until a caller assigns them.
     */
    var mUserId: Long = 0L
    var programId: Long = 0L
    var mNickname:String=""

    fun queryUserInfo() {
        viewModelScope.launch {
            requestForViewModel({
                // The form is built inside the request block, so it uses the ids current when the
                // request runs.
                val mUserForm: UserProgramForm = UserProgramForm(programId, mUserId)
                val mUserInfo = mLiveService.getUserInfoInRoom(mUserForm).unwrapRoot()
                userInfoData.value = mUserInfo
            },showBusinessCodeError = true)
        }
    }
}
