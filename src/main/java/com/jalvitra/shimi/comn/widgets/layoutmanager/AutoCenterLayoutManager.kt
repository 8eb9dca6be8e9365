package com.jalvitra.shimi.comn.widgets.layoutmanager

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * 线性布局，可把某一项平滑滚动到列表中间。
 */
class AutoCenterLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * Scrolls position to the middle of recyclerView; millisPerInch sets the speed (larger is
     * slower).
     */
    fun centerItem(recyclerView: RecyclerView, position: Int, millisPerInch: Float) {
        if (position < 0 || position >= itemCount) return
        val scroller = CenterScroller(recyclerView.context, millisPerInch)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    private class CenterScroller(context: Context, private val millisPerInch: Float) :
        LinearSmoothScroller(context) {

        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int = (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
            millisPerInch / displayMetrics.densityDpi
    }
}
