/*
 * Static handler for panel changes from the panel library. Only a PanelView argument matches a
 * branch.
 */
package com.jalvitra.shimi.core.ui.publish

import com.effective.android.panel.view.panel.IPanelView
import com.effective.android.panel.view.panel.PanelView

/**
 * 面板变化监听器
 */
class PanelChangeListener {
    
    companion object {
        fun onPanelChanged(
            view: IPanelView?,
            show: Boolean,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int
        ) {
            // A when without else compiles here because its value is not used, so null or any
            // other IPanelView passes through with no effect.
            when (view) {
                is PanelView -> {
                    view.getId()
                }
            }
        }
    }
}
