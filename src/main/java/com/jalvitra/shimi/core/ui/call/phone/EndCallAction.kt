/*
 * Ends the call through the activity's phone-call view model when invoked.
 */
package com.jalvitra.shimi.core.ui.call.phone

class EndCallAction(private val activity: PhoneCallActivity) : () -> Unit {
    override fun invoke() {
        activity.phoneCallViewModel.endCall()
    }
}
