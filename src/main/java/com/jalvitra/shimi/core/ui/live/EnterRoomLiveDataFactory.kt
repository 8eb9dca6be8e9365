/*
 * Each call yields a fresh, valueless MutableLiveData for the room-entry response; the object is
 * private to its file.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.UserEnterRoomRespBase

/**
 * 进入房间 livedata 映射
 */
private object EnterRoomLiveDataFactory : () -> MutableLiveData<UserEnterRoomRespBase> {
    override fun invoke() = MutableLiveData<UserEnterRoomRespBase>()
}
