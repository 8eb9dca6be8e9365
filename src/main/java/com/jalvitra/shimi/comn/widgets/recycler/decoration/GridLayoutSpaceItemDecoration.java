/*
 * Adds equal spacing around and between cells of a RecyclerView laid out by a GridLayoutManager,
 * including the outer edges. RecyclerView calls getItemOffsets once per child, and it writes that
 * child's insets into outRect. It uses the child's row or column group, span index and span size
 * from the layout manager and its SpanSizeLookup. In vertical grids a bottom inset separates rows
 * and the left/right insets are split by span position; horizontal grids use the same logic with
 * the axes swapped.
 */
package com.jalvitra.shimi.comn.widgets.recycler.decoration;

import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView自定义分隔线
 *
 * 解决GridLayoutManager时，分隔线问题
 *
 * GridLayoutManager 如何 通过 ItemDecoration 进行分隔
 */
public class GridLayoutSpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Pixel gap used on every side, outer edges included.
     */
    private int spacing;

    public GridLayoutSpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int mPosition = parent.getChildAdapterPosition(view);
        int mSpanCount = layoutManager.getSpanCount();
        if (layoutManager.getOrientation() == LinearLayout.VERTICAL) {
            //计算子 holder 所在行的下标
            int groupIndex = layoutManager.getSpanSizeLookup().getSpanGroupIndex(mPosition, mSpanCount);
            // RecyclerView hands each decoration a rect cleared to zero, so only the first row
            // gets a top inset. Every other row relies on the bottom inset of the row above it.
            if (groupIndex == 0) {//顶部
                outRect.top = spacing;
            }
            outRect.bottom = spacing;//底部
            // A cell spanning the whole row has no neighbours in that row, so it simply takes the
            // full spacing on both sides.
            if (layoutParams.getSpanSize() == mSpanCount) {//占满
                outRect.right = outRect.left = spacing;
            } else {//按所在列分配左右间距，使相邻 item 之间的间距相同
                // Each cell's left+right is spacing*(spanCount+spanSize)/spanCount, which keeps cells the
                // same size. With 3 spans and spacing 30: lefts are 30,20,10, rights are 10,20,30,
                // and both outer edges and every gap are 30.
                float n = mSpanCount - layoutParams.getSpanIndex();
                outRect.left = (int) ((n / mSpanCount) * spacing);
                outRect.right = (int) ((float) spacing * (mSpanCount + layoutParams.getSpanSize()) / mSpanCount - outRect.left);
            }
        } else {
            int groupIndex = layoutManager.getSpanSizeLookup().getSpanGroupIndex(mPosition, layoutManager.getSpanCount());
            if (groupIndex == 0) {//左边
                outRect.left = spacing;
            }
            outRect.right = spacing;//右边
            if (layoutParams.getSpanSize() == layoutManager.getSpanCount()) {//占满
                outRect.bottom = outRect.top = spacing;
            } else {//按所在行分配上下间距，使相邻 item 之间的间距相同
                // This is the same split as the vertical case, along the cross axis. With 3 spans
                // and spacing 30, a spanSize-2 cell at index 0 gets top 30 and bottom 20, and the
                // next cell at index 2 gets top 10 and bottom 30, leaving a gap of 30 between
                // them.
                float n = mSpanCount - layoutParams.getSpanIndex();
                outRect.top = (int) ((n / mSpanCount) * spacing);
                outRect.bottom = (int) ((float) spacing * (mSpanCount + layoutParams.getSpanSize()) / mSpanCount - outRect.top);
            }
        }
    }
}
