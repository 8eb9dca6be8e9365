/*
 * Closes the given AlertDialog and then calls the activity's retryLastMessage, as a no-argument
 * action.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.app.AlertDialog

class DismissAndRetryAction(
    private val dialog: AlertDialog,
    private val activity: PrivateConversationActivity
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        activity.retryLastMessage()
    }
}
