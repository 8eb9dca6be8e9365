/*
 * On failure, clears room-entry data and sets loading to 1; codes 1201 and 1202 toast their
 * message, other ResponseErrors flag errorLiveData, anything else stops there.
 */
package com.jalvitra.shimi.core.ui.live

import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.utils.ToastUtils

internal suspend fun PlayerViewModel.getLivRoomBaseErrorHandler(error: Throwable) {
    enterRoomLiveData.postValue(null)
    loadingLiveData.value = 1
    if (error is ResponseError) {
        when (error.busiCode) {
            1201 -> {
                ToastUtils.show(error.busiMessage)
            }

            1202 -> {
                ToastUtils.show(error.busiMessage)
            }

            else -> errorLiveData.postValue(true)
        }
    }
}
