/*
 * Hides the bottom_tips text when a panel hides. The same view is hidden whatever panel is passed,
 * including null.
 */
package com.jalvitra.shimi.core.ui.publish

import android.widget.TextView
import com.effective.android.panel.view.panel.IPanelView
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.core.R

/**
 * 面板隐藏监听器
 */
class PanelHideListener(private val activity: PublishStateActivity) {
    
    fun hideBottomTips(view: IPanelView?) {
        activity.findViewById<TextView>(R.id.bottom_tips).setGone()
    }
}
