/*
 * Focus callback that calls the activity's getEmojiPanel only when focus is gained; losing focus
 * does nothing.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.view.View

/** 焦点变化监听 */
internal class EmojiFocusListener(private val activity: PrivateConversationActivity) : (View?, Boolean) -> Unit {
    override fun invoke(v: View?, has: Boolean) {
        if (has) {
            activity.getEmojiPanel()
        }
    }
}
