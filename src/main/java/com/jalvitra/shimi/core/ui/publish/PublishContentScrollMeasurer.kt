/*
 * Points the panel library at the scroll container view and reports a scroll distance of zero,
 * ignoring the suggested default.
 */
package com.jalvitra.shimi.core.ui.publish

import com.effective.android.panel.interfaces.ContentScrollMeasurer
import com.jalvitra.shimi.core.R

class PublishContentScrollMeasurer : ContentScrollMeasurer {
    override fun getScrollViewId(): Int = R.id.scroll_container

    override fun getScrollDistance(defaultDistance: Int): Int = 0
}
