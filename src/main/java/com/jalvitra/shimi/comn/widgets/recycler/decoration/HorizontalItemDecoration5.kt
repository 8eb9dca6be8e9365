/*
 * Puts each gap on the left of the later item instead of the right of the earlier one. A right
 * offset on the last item closes the row.
 */
package com.jalvitra.shimi.comn.widgets.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 横向列表：除第一项外每项左边留 space（px），最后一项右边也留 space。
 */
class HorizontalItemDecoration5(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // Position 0 gets 0, so the row starts flush.
        outRect.left = if (position == 0) 0 else space
        outRect.right = if (position == state.itemCount - 1) space else 0
    }
}
