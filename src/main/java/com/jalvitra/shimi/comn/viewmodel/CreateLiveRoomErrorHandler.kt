/*
 * Reports a start failure as error data on liveInfoLiveData, leaving createVoiceRoomResult and
 * loading unchanged.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.ext.toErrorData

class CreateLiveRoomErrorHandler(private val model: FamilyVoiceRoomViewModel) {
    suspend operator fun invoke(e: Throwable) {
        model.liveInfoLiveData.value = e.toErrorData()
    }
}
