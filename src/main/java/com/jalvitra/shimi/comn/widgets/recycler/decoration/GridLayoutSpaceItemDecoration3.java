/*
 * Leaves space only between grid cells and none at the outer edges, like the single-spacing
 * variant, but takes separate horizontal and vertical gaps. getItemOffsets finds each child's span
 * size, span index and group index through the SpanSizeLookup and compares the group with that of
 * the last adapter item. Between groups it adds an inset only toward the following group, and
 * within a group it splits the gap across span positions. In both orientations columnSpacing ends
 * up as the horizontal gap and rowSpacing as the vertical gap.
 */
package com.jalvitra.shimi.comn.widgets.recycler.decoration;

import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvitra.shimi.comn.utils.LogUtils;

import java.util.logging.Logger;

/**
 * RecyclerView分隔线，只在item之间留间距，边缘间距为0
 *
 * 解决GridLayoutManager时，分隔线问题
 *
 * 需要有支持列间距、行间距。原版的GridLayoutSpaceItemDecoration是指分隔线一样。
 */
public class GridLayoutSpaceItemDecoration3 extends RecyclerView.ItemDecoration {

    Logger logger = LogUtils.INSTANCE.getLogger("GridLayoutSpaceItemDecoration3");
    /**
     * Horizontal gap between adjacent cells, in either orientation.
     */
    private int columnSpacing;
    /**
     * Vertical gap between adjacent cells, in either orientation.
     */
    private int rowSpacing;

    public GridLayoutSpaceItemDecoration3(int columnSpacing, int rowSpacing) {
        this.columnSpacing = columnSpacing;
        this.rowSpacing = rowSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int mPosition = parent.getChildAdapterPosition(view);
        int mSpanCount = layoutManager.getSpanCount();
        int itemCount = parent.getAdapter().getItemCount();
        int spanSize = layoutManager.getSpanSizeLookup().getSpanSize(mPosition);//占多少跨度
        int spanIndex = layoutManager.getSpanSizeLookup().getSpanIndex(mPosition, mSpanCount);//第几列从0开始
        int lineIndex = layoutManager.getSpanSizeLookup().getSpanGroupIndex(mPosition, mSpanCount);//第几行从0开始
        int totalLineIndex = layoutManager.getSpanSizeLookup().getSpanGroupIndex(itemCount - 1, mSpanCount);//最后一行的下标
        if (layoutManager.getOrientation() == LinearLayout.VERTICAL) {//垂直纵向排列
            if (lineIndex == 0) {//顶部
                outRect.top = 0;
            }

            // The last row gets no bottom inset. Every other row carries rowSpacing below it,
            // which forms the whole gap to the next row.
            if (lineIndex == totalLineIndex) {//底部
                outRect.bottom = 0;
            } else {
                outRect.bottom = rowSpacing;
            }

            if (spanSize == mSpanCount) {//item占满整行
                outRect.left = outRect.right = 0;
            } else {
                // With columnSpacing 20 and 2 spans, index 0 gets left 0 and right 10, and index 1
                // gets left 10 and right 0. The gap between them is 20 and both edges stay at 0.
                outRect.left = columnSpacing * spanIndex / mSpanCount;
                outRect.right = columnSpacing - columnSpacing * (spanIndex + spanSize) / mSpanCount;
            }
        } else {//水平横向排列
            if (lineIndex == 0) {//左边
                outRect.left = 0;
            }

            if (lineIndex == totalLineIndex) {//右边
                outRect.right = 0;
            } else {
                outRect.right = columnSpacing;
            }

            if (spanSize == mSpanCount) {//item占满整列
                outRect.top = outRect.bottom = 0;
            } else {
                outRect.top = rowSpacing * spanIndex / mSpanCount;
                outRect.bottom = rowSpacing - rowSpacing * (spanIndex + spanSize) / mSpanCount;
            }
        }
    }

}
