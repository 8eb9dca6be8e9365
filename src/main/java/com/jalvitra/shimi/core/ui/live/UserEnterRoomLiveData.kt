/*
 * Every invoke creates a new MutableLiveData of UserEnterRoomRespDto; instances are not shared
 * between calls.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.UserEnterRoomRespDto

private val UserEnterRoomLiveData = object : Function0<MutableLiveData<UserEnterRoomRespDto>> {

    override fun invoke() = MutableLiveData<UserEnterRoomRespDto>()
}
