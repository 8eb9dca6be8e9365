/*
 * Wraps a throwable with toErrorData and sets it on onMicLiveData.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.ext.toErrorData

internal fun FamilyVoiceRoomViewModel.OnMicError(e: Throwable) {
    onMicLiveData.setValue(e.toErrorData())
}
