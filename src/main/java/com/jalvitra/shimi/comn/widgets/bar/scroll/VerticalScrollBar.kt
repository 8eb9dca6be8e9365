/*
 * Turns a RecyclerView's vertical scroll metrics into rectangles for drawing a vertical scroll
 * bar. Extent, range and offset come from the RecyclerView, and computeThumbRect uses them to
 * place the thumb down the bar's height. computeTrackRect places a segment from a range and offset
 * the caller passes in. Both rectangles span the full given width, and canScroll is true if the
 * list can move up or down.
 */
package com.jalvitra.shimi.comn.widgets.bar.scroll

import android.graphics.RectF

import androidx.recyclerview.widget.RecyclerView

class VerticalScrollBar : ScrollBar {

    override fun getScrollExtent(recyclerView: RecyclerView): Int {
        return recyclerView.computeVerticalScrollExtent()
    }

    override fun computeThumbRect(
        thumbLength: Float,
        width: Int,
        height: Int,
        recyclerView: RecyclerView?
    ): RectF {
        var length = thumbLength
        if (length <= 1.0f) {
            length = height * length
        }

        // The thumb stays at the top when there is no RecyclerView or nothing is hidden. Otherwise
        // height 1000, length 200, range 3000, extent 1000 and offset 500 give top 200 and bottom
        // 400.
        val top =
            if (recyclerView == null || getScrollRange(recyclerView) == 0 ||
                getScrollRange(recyclerView) == getScrollExtent(recyclerView)
            ) {
                0f
            } else {
                (getScrollOffset(recyclerView)
                    .toFloat() / (getScrollRange(recyclerView) - getScrollExtent(recyclerView))) * (height - length)
            }

        return RectF(0f, top, width.toFloat(), top + length)
    }

    override fun getScrollRange(recyclerView: RecyclerView): Int {
        return recyclerView.computeVerticalScrollRange()
    }

    override fun computeTrackRect(
        scrollRange: Int,
        dx: Int,
        width: Int,
        height: Int,
        recyclerView: RecyclerView?
    ): RectF {

        // dx over scrollRange gives the start as a share of the height. The view's height over the
        // range, capped at 1, gives the length.
        val top = if (scrollRange == 0) {
            0f
        } else {
            (height * (dx.toFloat() / scrollRange))
        }

        val bottom = top + let {

            val trackSize =
                if (scrollRange == 0) {
                    1f
                } else {

                    var size = 0f
                    // A null recyclerView throws here, and the catch leaves size at 0, so bottom
                    // equals top.
                    try {
                        size = recyclerView!!.height.toFloat()
                    } catch (e: Exception) {

                    }
                    size / scrollRange
                }

            if (trackSize >= 1f) {
                1f
            } else {
                trackSize
            } * height
        }

        return RectF(0f, top, width.toFloat(), bottom)
    }

    override fun getScrollOffset(recyclerView: RecyclerView): Int {
        return recyclerView.computeVerticalScrollOffset()
    }

    override fun canScroll(recyclerView: RecyclerView?): Boolean {
        return (recyclerView?.canScrollVertically(1)
            ?: false) or (recyclerView?.canScrollVertically(-1) ?: false)
    }
}
