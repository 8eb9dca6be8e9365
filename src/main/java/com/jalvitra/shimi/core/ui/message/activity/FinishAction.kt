/*
 * Callback that leaves the chat page through the activity's exitPage.
 */
package com.jalvitra.shimi.core.ui.message.activity

internal class FinishAction(private val activity: PrivateConversationActivity) : () -> Unit {
    override fun invoke() {
        activity.exitPage()
    }
}
