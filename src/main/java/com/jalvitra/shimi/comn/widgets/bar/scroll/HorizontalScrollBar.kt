/*
 * Turns a RecyclerView's horizontal scroll metrics into rectangles for drawing a horizontal scroll
 * bar. The get methods read extent, range and offset from the RecyclerView, and computeThumbRect
 * combines them to place the thumb across the bar's width. computeTrackRect instead places a
 * segment from a range and offset the caller passes in. Both rectangles span the full given
 * height, and canScroll is true if the list can move either left or right.
 */
package com.jalvitra.shimi.comn.widgets.bar.scroll

import android.graphics.RectF

import androidx.recyclerview.widget.RecyclerView

class HorizontalScrollBar : ScrollBar {

    override fun getScrollExtent(recyclerView: RecyclerView): Int {
        return recyclerView.computeHorizontalScrollExtent()
    }

    override fun computeThumbRect(
        thumbLength: Float,
        width: Int,
        height: Int,
        recyclerView: RecyclerView?
    ): RectF {

        var length = thumbLength
        if (length <= 1.0f) {
            length = width * length
        }

        // With no RecyclerView, no range, or nothing hidden, the thumb stays at 0, which also
        // avoids dividing by zero. Otherwise offset over (range − extent) scales the free width:
        // width 500, length 100, range 1000, extent 400 and offset 300 give left 200 and right
        // 300.
        val left =
            if (recyclerView == null || getScrollRange(recyclerView) == 0 ||
                getScrollRange(recyclerView) == getScrollExtent(recyclerView)
            ) {
                0f
            } else {
                (getScrollOffset(recyclerView)
                    .toFloat() / (getScrollRange(recyclerView) - getScrollExtent(recyclerView))) * (width - length)
            }
        val right = left + length
        return RectF(left, 0f, right, height.toFloat())
    }

    override fun getScrollRange(recyclerView: RecyclerView): Int {
        return recyclerView.computeHorizontalScrollRange()
    }

    override fun computeTrackRect(
        scrollRange: Int,
        dx: Int,
        width: Int,
        height: Int,
        recyclerView: RecyclerView?
    ): RectF {
        // dx over scrollRange places the start: range 2000, dx 500 and width 400 give left 100. A
        // view 800 wide covers 0.4 of the width, so right is 260.
        val left = if (scrollRange == 0) {
            0f
        } else {
            (width * (dx.toFloat() / scrollRange))
        }

        val right = left + let {

            val trackSize =
                if (scrollRange == 0) {
                    1f
                } else {

                    var size = 0f
                    // A null recyclerView throws here, and the catch leaves size at 0, so the
                    // track gets zero length.
                    try {
                        size = recyclerView!!.width.toFloat()
                    } catch (e: Exception) {

                    }
                    size / scrollRange
                }

            if (trackSize >= 1f) {
                1f
            } else {
                trackSize
            } * width
        }
        return RectF(left, 0f, right, height.toFloat())
    }

    override fun getScrollOffset(recyclerView: RecyclerView): Int {
        return recyclerView.computeHorizontalScrollOffset()
    }

    override fun canScroll(recyclerView: RecyclerView?): Boolean {
        return (recyclerView?.canScrollHorizontally(1)
            ?: false) or (recyclerView?.canScrollHorizontally(-1) ?: false)
    }
}
