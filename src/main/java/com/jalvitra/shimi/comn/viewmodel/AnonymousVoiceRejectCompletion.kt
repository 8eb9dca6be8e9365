/*
 * Stops the call sound, then sets the model's voiceEndFlag to true for its observers.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.manager.CallSoundManager

internal class AnonymousVoiceRejectCompletion(private val model: AnonymousVoiceViewModel) {

    suspend operator fun invoke() {
        CallSoundManager.stopSound()
        model.voiceEndFlag.value = true
    }
}
