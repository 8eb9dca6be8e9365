/*
 * Handles any failure by returning the shared view model to the WAIT state.
 */
package com.jalvitra.shimi.comn.viewmodel

internal class AnonymousVoiceAcceptErrorHandler(private val model: AnonymousVoiceViewModel) {

    suspend operator fun invoke(throwable: Throwable) {
        // The throwable is not inspected, so every error type leads to the same reset.
        model.changeCurrentState("WAIT")
    }
}
