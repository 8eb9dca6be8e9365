/*
 * Only position 0 gets a left offset, and every bound item gets the right one. With 3 items the
 * row reads space, item, space, item, space, item, space.
 */
package com.jalvitra.shimi.comn.widgets.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 横向列表：首项左边、每项右边都留 space（px），两端与项之间的间距一样。
 */
class HorizontalItemDecoration4(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        outRect.left = if (position == 0) space else 0
        outRect.right = space
    }
}
