package com.jalvitra.shimi.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.UserDetailInfo
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.net.services.UserService

/**
 * The mine tab's data: the signed-in user's details (UserInfoLoader), reloaded on every query.
 */
class MineViewModel : BaseViewModel() {

    val userService: UserService by lazy(ApiServiceFactory)

    /** Each query starts one load; switchMap drops the answer of an older one. */
    private val userDetailLiveData: LiveData<ReactiveData<UserDetailInfo>> = queryState.switchMap { type ->
        liveData { loadUserInfo(this@MineViewModel, type) }
    }

    /** Failed checks with a business error; no request of this model posts one yet. */
    private val checkErrorLiveData = MutableLiveData<ReactiveData<Any>>()

    /** Whether the invite-code icon shows; no service of the first commit answers it. */
    private val showInviteLiveData: MutableLiveData<Boolean> by lazy(BooleanLiveDataProvider)

    fun getUserDetailLiveData(): LiveData<ReactiveData<UserDetailInfo>> = userDetailLiveData

    fun getCheckErrorLiveData(): LiveData<ReactiveData<Any>> = checkErrorLiveData

    fun getShowInviteLiveData(): LiveData<Boolean> = showInviteLiveData

    fun requestData(type: QueryType = QueryType.INIT) {
        queryInfo(type)
    }

    /** Shown again after being hidden: reload without the loading page. */
    fun refreshOnVisible() {
        requestData(QueryType.REFRESH)
    }

    /** After an invite code is bound: the user's details are read again. */
    fun checkInviteEntry() {
        requestData(QueryType.REFRESH)
    }
}
