/*
 * Picks each item's left and right offsets from its adapter position, giving edge padding at both
 * ends of the row.
 */
package com.jalvitra.shimi.comn.widgets.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 横向列表：相邻两项之间留 space，第一项左边和最后一项右边留 edge（px）。
 */
class HorizontalItemDecoration2(private val space: Int, private val edge: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        outRect.left = if (position == 0) edge else 0
        // A single item is both first and last, so it gets edge on both sides.
        outRect.right = if (position == state.itemCount - 1) edge else space
    }
}
