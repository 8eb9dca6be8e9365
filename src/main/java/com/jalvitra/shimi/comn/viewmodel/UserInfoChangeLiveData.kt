/*
 * Creates an empty MutableLiveData of ReactiveData around UserInfoChangeResult, which receives
 * both success and error data.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.UserInfoChangeResult

internal fun UserInfoChangeLiveData(): MutableLiveData<ReactiveData<UserInfoChangeResult>> {
    return MutableLiveData()
}
