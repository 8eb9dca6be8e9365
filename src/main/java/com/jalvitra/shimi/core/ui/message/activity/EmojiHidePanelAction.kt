/*
 * Deselects the emoji button, calls getEmojiPanel on the activity, then clears its isAudioPlaying
 * flag, in that order.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.widget.ImageView
import com.jalvitra.shimi.core.R

/** 面板隐藏时重置表情按钮 */
internal class EmojiHidePanelAction(private val activity: PrivateConversationActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<ImageView>(R.id.iv_emoji).isSelected = false
        activity.getEmojiPanel()
        activity.isAudioPlaying = false
    }
}
