/*
 * Function-typed focus handler that makes the group activity hide its input panels whenever the
 * view gains focus.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.view.View

internal class FocusChangeListener(
        private val activity: GroupConversationActivity
) : (View?, Boolean) -> Unit {
    override fun invoke(v: View?, hasFocus: Boolean) {
        onFocusChanged(v, hasFocus)
    }

    private fun onFocusChanged(v: View?, hasFocus: Boolean) {
        // Losing focus does nothing.
        if (hasFocus) {
            activity.hideInputPanels()
        }
    }
}
