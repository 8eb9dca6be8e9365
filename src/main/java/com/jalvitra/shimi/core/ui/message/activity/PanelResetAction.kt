/*
 * No-argument action that resets the group conversation's input area by clearing the emoji and
 * phone selections, hiding the input panels and marking the panel not visible.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.widget.ImageView
import com.effective.android.panel.interfaces.listener.OnPanelChangeListenerBuilder
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.core.R

internal class PanelResetAction(
        private val activity: GroupConversationActivity,
        private val builder: OnPanelChangeListenerBuilder
) : () -> Unit {

    override fun invoke() {

        activity.findViewById<ImageView>(R.id.iv_emoji).isSelected = false
        activity.hideInputPanels()
        activity.setPanelVisible(false)
        activity.findViewById<ImageView>(R.id.iv_phone).isSelected = false
        // Runs last, after the panel is marked not visible, passing builder.dp2px(100) and true to
        // showPanel.
        activity.showPanel(builder.dp2px(100), true)
    }
}
