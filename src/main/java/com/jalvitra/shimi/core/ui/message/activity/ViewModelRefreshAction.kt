/*
 * Asks the activity's voice room view model to refresh when invoked.
 */
package com.jalvitra.shimi.core.ui.message.activity

internal class ViewModelRefreshAction(private val activity: GroupConversationActivity) : () -> Unit {
    override fun invoke() {
        activity.voiceRoomViewModelOf().refresh()
    }
}
