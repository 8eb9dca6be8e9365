/*
 * Loads basic room info for a program, publishes it to enterRoomLiveData, then stamps the room
 * time with the current clock.
 */
package com.jalvitra.shimi.core.ui.live

import com.jalvitra.shimi.comn.bean.beans.UserEnterRoomRespBase
import com.jalvitra.shimi.comn.bean.forms.ProgramIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal suspend fun PlayerViewModel.getLivRoomBaseCoroutine(programId: Long) {

    // Id 0 builds the form with no id; other ids pass through.
    val form = when (programId) {
        0L -> ProgramIdForm()
        else -> ProgramIdForm(programId)
    }

    val result = liveRoomService().getRoomBasicInfo(form)
        .unwrapRoot<UserEnterRoomRespBase>(1201, 1202)

    enterRoomLiveData.value = result

    updateRoomTime(System.currentTimeMillis())
}
