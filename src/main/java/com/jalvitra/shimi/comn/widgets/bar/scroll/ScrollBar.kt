/*
 * Declares the per-axis geometry a scroll bar needs, and create picks the axis implementation.
 * Implementations read extent, range and offset from a RecyclerView, turn them into thumb and
 * track rectangles sized to the bar, and report whether the list can scroll.
 */
package com.jalvitra.shimi.comn.widgets.bar.scroll

import android.graphics.RectF
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

interface ScrollBar {

    // A thumbLength of at most 1 is taken as a fraction of the track length
    fun computeThumbRect(
        thumbLength: Float,
        width: Int,
        height: Int,
        recyclerView: RecyclerView?,
    ): RectF

    fun computeTrackRect(
        scrollRange: Int,
        dx: Int,
        width: Int,
        height: Int,
        recyclerView: RecyclerView?,
    ): RectF

    fun getScrollExtent(recyclerView: RecyclerView): Int

    fun getScrollRange(recyclerView: RecyclerView): Int

    fun getScrollOffset(recyclerView: RecyclerView): Int

    fun canScroll(recyclerView: RecyclerView?): Boolean

    companion object {
        /**
         * LinearLayout.VERTICAL gives a vertical bar. Any other value, HORIZONTAL included, gives
         * a horizontal one.
         */
        fun create(type: Int): ScrollBar {
            return (when (type) {
                LinearLayout.VERTICAL -> {
                    VerticalScrollBar()
                }

                else -> {
                    HorizontalScrollBar()
                }
            })
        }
    }
}
