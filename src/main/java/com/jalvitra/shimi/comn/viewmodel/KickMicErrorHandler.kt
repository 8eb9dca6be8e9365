/*
 * Converts a failure to error data and posts it to model.voidResult, which KickMicAction also
 * writes.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.ext.toErrorData

internal class KickMicErrorHandler(private val model: FamilyVoiceRoomViewModel) {

    suspend operator fun invoke(error: Throwable) {
        model.voidResult.value = error.toErrorData()
    }
}
