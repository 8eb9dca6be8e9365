/*
 * Posts a throwable as error data on closeLiveData, the LiveData the close action sets on success.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.ext.toErrorData

class CloseVoiceRoomErrorHandler(private val model: FamilyVoiceRoomViewModel) {
    suspend operator fun invoke(e: Throwable) {
        model.closeLiveData.value = e.toErrorData()
    }
}
