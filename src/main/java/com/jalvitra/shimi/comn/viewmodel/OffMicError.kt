/*
 * Wraps a throwable with toErrorData and sets it on offMicInfoLiveData.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.ext.toErrorData

internal fun FamilyVoiceRoomViewModel.OffMicError(e: Throwable) {
    offMicInfoLiveData.setValue(e.toErrorData())
}
