/*
 * On a true result, opens a call price fragment chosen by the current user's gender, scoped to
 * "All" and the chat's target user; a false result does nothing.
 */
package com.jalvitra.shimi.core.ui.message.activity

import com.jalvitra.shimi.comn.ui.fragment.CallPriceAIFragment
import com.jalvitra.shimi.comn.ui.fragment.CallPriceFragment

class CallPriceDialogCallback(private val activity: PrivateConversationActivity) : (Boolean) -> Unit {
    fun onConfirm(confirmed: Boolean) {
        if (confirmed) {
            // Female users get CallPriceAIFragment with two arguments; all others get
            // CallPriceFragment with an extra "Chat" argument.
            if (activity.chatViewModel.isFemaleUser()) {
                val dialog = CallPriceAIFragment.newInstance(
                    "All",
                    activity.chatViewModel.getTargetUserId()
                )
                dialog.show(activity.supportFragmentManager, "FemaleCallFragment")
            } else {
                val dialog = CallPriceFragment.newInstance(
                    "All",
                    activity.chatViewModel.getTargetUserId(),
                    "Chat"
                )
                // Both branches show their fragment under the same tag, "FemaleCallFragment".
                dialog.show(activity.supportFragmentManager, "FemaleCallFragment")
            }
        }
    }

    override fun invoke(confirmed: Boolean) {
        onConfirm(confirmed)
    }
}
