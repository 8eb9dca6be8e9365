/*
 * When the cancel request fails, clears the model's calling flag and drops the error.
 */
package com.jalvitra.shimi.comn.viewmodel

class CancelVoiceErrorHandler(private val model: PhoneCallViewModel) {

    suspend operator fun invoke(error: Throwable) {
        model.calling = false
    }
}
