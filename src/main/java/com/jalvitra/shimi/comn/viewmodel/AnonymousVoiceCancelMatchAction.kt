/*
 * Cancels the pending anonymous match through the social service, then returns the model to WAIT.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.ext.unwrapRoot


/**
 * 取消匹配
 */
internal class AnonymousVoiceCancelMatchAction(private val model: AnonymousVoiceViewModel) {

    suspend operator fun invoke() {
        AnonymousVoiceViewModel.socialServiceOf(model).cancelAnonymousMatch().unwrapRoot()

        // Reached only if the cancel call above returns without throwing.
        model.changeCurrentState("WAIT")
    }
}
