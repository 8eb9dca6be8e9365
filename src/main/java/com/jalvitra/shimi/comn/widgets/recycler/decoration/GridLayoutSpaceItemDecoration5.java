/*
 * Spaces GridLayoutManager cells with independent column and row gaps and no space at the outer
 * edges, except that a horizontal grid's first column is inset from the left by edgeSpacing. For
 * each child, getItemOffsets reads the span size, span index and group index from the
 * SpanSizeLookup. It also checks whether the child's group is the one holding the last adapter
 * item. Groups are separated by a trailing inset, and spans within a group share the gap, so inner
 * gaps are exact and edge spans get zero.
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
 * RecyclerView分隔线
 * </p>
 * 需要有支持列间距、行间距。原版的GridLayoutSpaceItemDecoration是指分隔线一样。
 */
public class GridLayoutSpaceItemDecoration5 extends RecyclerView.ItemDecoration {

    Logger logger = LogUtils.INSTANCE.getLogger("GridLayoutSpaceItemDecoration3");
    private int columnSpacing;//列间距
    private int rowSpacing;//行间距
    private int edgeSpacing;//水平时，第一列的左边距

    /**
     * edgeSpacing comes last here, unlike GridLayoutSpaceItemDecoration4, whose constructor takes
     * it first. Swapping one class for the other without reordering the arguments changes which
     * gap each value controls.
     */
    public GridLayoutSpaceItemDecoration5(int columnSpacing, int rowSpacing, int edgeSpacing) {
        this.columnSpacing = columnSpacing;
        this.rowSpacing = rowSpacing;
        this.edgeSpacing = edgeSpacing;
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
        // The group of the final adapter item. Children in that group get no trailing gap along
        // the scroll axis.
        int totalLineIndex = layoutManager.getSpanSizeLookup().getSpanGroupIndex(itemCount - 1, mSpanCount);//最后一行的下标
        if (layoutManager.getOrientation() == LinearLayout.VERTICAL) {//垂直纵向排列
            if (lineIndex == 0) {//顶部
                outRect.top = 0;
            }

            if (lineIndex == totalLineIndex) {//底部
                outRect.bottom = 0;
            } else {
                outRect.bottom = rowSpacing;
            }

            if (spanSize == mSpanCount) {//item占满整行
                outRect.left = outRect.right = 0;
            } else {
                outRect.left = columnSpacing * spanIndex / mSpanCount;
                outRect.right = columnSpacing - columnSpacing * (spanIndex + spanSize) / mSpanCount;
            }
        } else {//水平横向排列
            if (lineIndex == 0) {//左边
                outRect.left = edgeSpacing;
            }

            if (lineIndex == totalLineIndex) {//右边
                outRect.right = 0;
            } else {
                outRect.right = columnSpacing;
            }

            if (spanSize == mSpanCount) {//item占满整列
                outRect.top = outRect.bottom = 0;
            } else {
                // This is the vertical split inside a column. With rowSpacing 9 and 3 spans, tops
                // are 0, 3, 6 and bottoms are 6, 3, 0, so both inner gaps are 9.
                outRect.top = rowSpacing * spanIndex / mSpanCount;
                outRect.bottom = rowSpacing - rowSpacing * (spanIndex + spanSize) / mSpanCount;
            }
        }
    }
}
