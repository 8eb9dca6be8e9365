/*
 * Offsets ignore position, so the row's two ends also get a half gap.
 */
package com.jalvitra.shimi.comn.widgets.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 横向列表：每项左右各留一半 space（px），相邻两项之间正好 space。
 */
class HorizontalItemDecoration3(space: Number) : RecyclerView.ItemDecoration() {

    private val half = space.toFloat() / 2f

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = half.toInt()
        // Right takes what truncating left dropped: space 5 gives half 2.5, left 2 and right 3,
        // which sum to 5.
        outRect.right = (half * 2).toInt() - half.toInt()
    }
}
