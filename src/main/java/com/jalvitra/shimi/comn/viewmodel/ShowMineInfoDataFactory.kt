/*
 * Supplies a new, empty MutableLiveData for the user's own in-room identity. Each invoke returns a
 * separate instance.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.UserInfoInRoom

internal object ShowMineInfoDataFactory : () -> MutableLiveData<UserInfoInRoom> { //Core_ShowMineInfoDataFactory: 我在房间内的身份数据管道。

    override fun invoke(): MutableLiveData<UserInfoInRoom> = MutableLiveData()

}
