/*
 * Suspends while liveRoomService refreshes user info for the form, then assigns the unwrapped
 * result to userInfoLiveData.
 */
package com.jalvitra.shimi.core.ui.live

import com.jalvitra.shimi.comn.bean.forms.UserEnterRoomForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

private suspend fun PlayerViewModel.refreshUserInfoAction(
    form: UserEnterRoomForm
) {

    liveRoomService

        .refreshUserInfo(form)
        .unwrapRoot()
        .also { userInfoLiveData.value = it }
}
