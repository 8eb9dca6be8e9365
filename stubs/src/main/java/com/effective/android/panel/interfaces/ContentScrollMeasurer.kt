// Replacement of PanelSwitchHelper's called members (com.effective.android.panel is served by no registry here).
package com.effective.android.panel.interfaces

/**
 * Says how far one view of the content (by id) should follow when the keyboard or a panel opens;
 * defaultDistance is the opening's full height.
 */
interface ContentScrollMeasurer {
    fun getScrollDistance(defaultDistance: Int): Int

    fun getScrollViewId(): Int
}
