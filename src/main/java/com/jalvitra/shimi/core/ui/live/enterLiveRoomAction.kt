/*
 * Fetches the room-entry response through the view model's service, passes it through unwrapRoot,
 * then sets the view model's LiveData fields from its parts.
 */
package com.jalvitra.shimi.core.ui.live

import com.jalvitra.shimi.comn.bean.beans.UserEnterRoomRespDto
import com.jalvitra.shimi.comn.bean.forms.UserEnterRoomForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

/**
 * 进入直播间
 */
internal suspend inline fun PlayerViewModel.enterLiveRoomAction(form: UserEnterRoomForm) {
    val dto: UserEnterRoomRespDto = liveRoomService.enterRoom(form).unwrapRoot(-1)
    //游戏房间数据
    enterRoomResp.value = dto
    gameList.value = dto.gameList
    popupAds.value = dto.poppuAds
    bagChangeLiveData.value = dto.user?.bagChange ?: false
    // Only the exact string "True" makes this true.
    firstChargeLiveData.value = dto.activity.firstCharge == "True"
}
