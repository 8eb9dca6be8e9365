/*
 * On a panel switch, clears the audio flag and posts an empty message list. For a
 * PrivateChatPanelView only, it selects the emoji button when that panel is the emotion panel,
 * then calls getEmojiPanel.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.widget.ImageView
import com.effective.android.panel.view.panel.IPanelView
import com.jalvitra.shimi.comn.widgets.emotion.PrivateChatPanelView
import com.jalvitra.shimi.core.R

/** 面板切换监听 */
internal class PanelStateListener(private val activity: PrivateConversationActivity) : (IPanelView?) -> Unit {
    override fun invoke(p1: IPanelView?) {
        activity.isAudioPlaying = false
        activity.getViewModel().getMessageList().postValue(ArrayList())
        (p1 as? PrivateChatPanelView)?.let { panel ->
            activity.findViewById<ImageView>(R.id.iv_emoji).isSelected = panel.id == R.id.panel_emotion
            activity.getEmojiPanel()
        }
    }
}
