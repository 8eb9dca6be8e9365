/*
 * Factory returning a new, empty MutableLiveData<UserEnterRoomRespBase> each time it is invoked.
 */
package com.jalvitra.shimi.ui.main

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.UserEnterRoomRespBase

private object UserEnterRoomLiveDataProvider : () -> MutableLiveData<UserEnterRoomRespBase> {
    override fun invoke() = MutableLiveData<UserEnterRoomRespBase>()
}
