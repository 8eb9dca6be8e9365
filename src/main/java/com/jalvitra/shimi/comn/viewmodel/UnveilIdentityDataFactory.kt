/*
 * Supplies a new, empty MutableLiveData for an unveiled identity. Each invoke returns a separate
 * instance with no value.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.UserInfoInRoom

internal object UnveilIdentityDataFactory : () -> MutableLiveData<UserInfoInRoom> { //Core_UnveilIdentityDataFactory: 揭晓身份数据管道。

    override fun invoke(): MutableLiveData<UserInfoInRoom> = MutableLiveData()

}
