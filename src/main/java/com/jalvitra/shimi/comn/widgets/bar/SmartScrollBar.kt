/*
 * Draws a scroll bar for one RecyclerView: a rounded track that fills the view and a rounded
 * thumb. The thumb's rectangle comes from a ScrollBar chosen once by orientation. Binding a list
 * adds a scroll listener that only invalidates, so each scroll leads to onDraw, which asks the
 * ScrollBar where the thumb goes.
 */
package com.jalvitra.shimi.comn.widgets.bar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.jalvitra.shimi.comn.widgets.bar.scroll.ScrollBar

/**
 * 列表滚动条：一条底色轨道，上面的滑块跟着绑定的 RecyclerView 滚动。
 * Horizontal unless android:orientation="vertical". thumbLength up to 1 is a fraction of the
 * track, above 1 a length in px.
 */
class SmartScrollBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * Changing the colours or thumbLength does not redraw the view by itself.
     */
    var trackColor = Color.parseColor("#1A000000")
    var thumbColor = Color.parseColor("#FF5A8C")
    var thumbLength = 0.5f

    private val scrollBar: ScrollBar
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var recyclerView: RecyclerView? = null

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            invalidate()
        }
    }

    init {
        val orientation = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.orientation)).run {
            val value = getInt(0, LinearLayout.HORIZONTAL)
            recycle()
            value
        }
        scrollBar = ScrollBar.create(orientation)
    }

    fun bindRecyclerView(recyclerView: RecyclerView) {
        // Removing the listener from a previously bound list stops that list from triggering
        // redraws. Rebinding the same list does not register the listener twice.
        this.recyclerView?.removeOnScrollListener(scrollListener)
        recyclerView.addOnScrollListener(scrollListener)
        this.recyclerView = recyclerView
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (width == 0 || height == 0) return
        // Half the shorter side makes the ends fully round. For example, a 200 × 6 px bar gets a 3
        // px radius, which the thumb uses too.
        val radius = minOf(width, height) / 2f
        paint.color = trackColor
        canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, paint)
        // A list that cannot scroll leaves the thumb at the start.
        val list = recyclerView?.takeIf { scrollBar.canScroll(it) }
        val thumb = scrollBar.computeThumbRect(thumbLength, width, height, list)
        paint.color = thumbColor
        canvas.drawRoundRect(thumb, radius, radius, paint)
    }
}
