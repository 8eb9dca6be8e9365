/*
 * Lays out items in one left-to-right row but reports no horizontal scrolling, so RecyclerView
 * ignores sideways drags.
 */
package com.jalvitra.shimi.core.ui.guide

import androidx.recyclerview.widget.LinearLayoutManager

class NoHorizontalScrollLayoutManager(private val activity: GuideFemaleActivity) : LinearLayoutManager(activity, HORIZONTAL, false) {

    override fun canScrollHorizontally(): Boolean {
        return false
    }

}
