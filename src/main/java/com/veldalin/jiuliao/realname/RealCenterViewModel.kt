/*
 * Exposes both verification states as ReactiveData. realCenterInfo switch-maps BaseViewModel's
 * queryState. Each new query type starts a liveData block that fetches the user's auth info, maps
 * two of its flags into a RealCenterInfo and emits either a success value or an error value.
 */
package com.veldalin.jiuliao.realname

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService

class RealCenterViewModel : BaseViewModel() {

    // services
    val userService by lazy { ApiClient.createService(UserService::class.java) }

    /**
     * Both verification states, read from the user's auth info each time queryInfo is called.
     */
    val realCenterInfo: LiveData<ReactiveData<RealCenterInfo>> = queryState.switchMap { type ->
        liveData {
            // Only an INIT query asks for the load state. When a new queryState value arrives,
            // switchMap drops the previous block, and a liveData block runs only while it is
            // observed.
            requestForViewModel({
                val auth = userService.authInfo().unwrapRoot()
                val info = RealCenterInfo().apply {
                    // headRealPeople maps to hasRealPeople and realName maps to hasRealName.
                    hasRealPeople = auth.headRealPeople
                    hasRealName = auth.realName
                }
                emit(info.toSuccessData())
            }, { emit(it.toErrorData()) }, needLoadState = type == QueryType.INIT)
        }
    }
}
