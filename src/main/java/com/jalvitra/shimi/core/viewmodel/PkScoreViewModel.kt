/*
 * Fetches the PK score ranking for one program and PK from the room service and publishes it
 * through refreshData. Each queryPkRankingsResult call starts a coroutine in the view model scope.
 * On success, refreshData gets the unwrapped ranking info; on failure, it gets error data. The
 * query type only decides whether the request asks for a load state.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.PkUserRankInfo
import com.jalvitra.shimi.comn.bean.forms.PKScoreRankResultForm
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.PkRoomService
import kotlinx.coroutines.launch

class PkScoreViewModel : BaseViewModel() {

    private val liveRoomService by lazy { ApiClient.createService(PkRoomService::class.java) }

    private var offset: Int = 0

    val refreshData by lazy { MutableLiveData<ReactiveData<PkUserRankInfo>>() }


    fun queryPkRankingsResult(
        programId: Long,
        pkId: Long,
        queryType: QueryType
    ) {
        viewModelScope.launch {
            // needLoadState is true only for QueryType.INIT, so other query types post their
            // result without asking for a load state.
            requestForViewModel({
                val root =
                    liveRoomService.getPkRank(PKScoreRankResultForm(programId, pkId))
                refreshData.value = root.unwrapRoot().toSuccessData()
            }, {
                refreshData.value = it.toErrorData()
            }, needLoadState = queryType == QueryType.INIT)
        }
    }

}
