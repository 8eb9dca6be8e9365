/*
 * Sets only the right offset, so each item gets a gap after it and nothing else.
 */
package com.jalvitra.shimi.comn.widgets.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 横向列表：相邻两项之间留 space（px），首尾不留。
 */
class HorizontalItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // With 4 items, positions 0 to 2 get space on the right and position 3, the last, gets
        // none.
        if (position < state.itemCount - 1) outRect.right = space
    }
}
