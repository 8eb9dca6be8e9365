/*
 * Closes the microphone through the activity's voice room view model.
 */
package com.jalvitra.shimi.core.ui.message.activity

internal class StopMicAction(private val activity: GroupConversationActivity) : () -> Unit {
    override fun invoke() {
        activity.voiceRoomViewModelOf().closeMic()
    }
}
