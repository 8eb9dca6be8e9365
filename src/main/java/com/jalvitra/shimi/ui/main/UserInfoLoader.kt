package com.jalvitra.shimi.ui.main

import androidx.lifecycle.LiveDataScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.UserDetailInfo
import com.jalvitra.shimi.comn.ext.requestForViewModel
import com.jalvitra.shimi.comn.ext.toErrorData
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.CustomerServiceManager

/**
 * Each outcome is emitted into the calling LiveData block as one ReactiveData; isInit is true only
 * when the query type is INIT.
 */
internal suspend fun LiveDataScope<ReactiveData<UserDetailInfo>>.loadUserInfo(
    model: MineViewModel,
    type: QueryType
) {
    // The first block fetches the profile, the second reports a failure; the third argument keeps its default.
    model.requestForViewModel(
        // the user's customer service page is kept for "openKefuAlert" and the feedback entry
        { emit(model.userService.queryUserDetailInfo().unwrapRoot().also { CustomerServiceManager.region = it.customerUrl }.toSuccessData()) },
        { emit(it.toErrorData()) },
        needLoadState = type == QueryType.INIT
    )
}
