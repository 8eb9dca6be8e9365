/*
 * Requests basic room info for the last watched program and sets the result into
 * userEnterRoomLiveData.
 */
package com.jalvitra.shimi.ui.main

import com.jalvitra.shimi.comn.bean.beans.UserEnterRoomRespBase
import com.jalvitra.shimi.comn.bean.forms.ProgramIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

/**
 * A watchId of 0 sends a ProgramIdForm built without an id; codes 1201 and 1202 go to unwrapRoot.
 */
internal suspend fun MainViewModel.runLastWatch(watchId: Long) =
    liveRoomService.getRoomBasicInfo(
        if (watchId == 0L) ProgramIdForm() else ProgramIdForm(watchId)
    ).unwrapRoot<UserEnterRoomRespBase>(intArrayOf(1201, 1202)).let { userEnterRoomLiveData.value = it }
