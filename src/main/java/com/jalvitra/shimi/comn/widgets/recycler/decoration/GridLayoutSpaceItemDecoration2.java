/*
 * Insets GridLayoutManager cells so that space appears only between cells, with zero space along
 * every outer edge. For each child, getItemOffsets looks up its span size, span index and group
 * index through the SpanSizeLookup. It also looks up the group of the adapter's last item, to tell
 * whether the child sits in the last row, or the last column when horizontal. Groups are separated
 * by one trailing inset of spacing, and within a group the spacing is split between neighbours by
 * span index.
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
 */
public class GridLayoutSpaceItemDecoration2 extends RecyclerView.ItemDecoration {

    Logger logger = LogUtils.INSTANCE.getLogger("GridLayoutSpaceItemDecoration2");
    private int spacing;

    public GridLayoutSpaceItemDecoration2(int spacing) {
        this.spacing = spacing;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int mPosition = parent.getChildAdapterPosition(view);
        int mSpanCount = layoutManager.getSpanCount();
        // Assumes an adapter is attached. itemCount - 1 is the last adapter position, and its
        // group marks the final row or column.
        int itemCount = parent.getAdapter().getItemCount();
        int spanSize = layoutManager.getSpanSizeLookup().getSpanSize(mPosition);//占多少跨度
        int spanIndex = layoutManager.getSpanSizeLookup().getSpanIndex(mPosition, mSpanCount);//第几列从0开始
        int lineIndex = layoutManager.getSpanSizeLookup().getSpanGroupIndex(mPosition, mSpanCount);//第几行从0开始
        int totalLineIndex = layoutManager.getSpanSizeLookup().getSpanGroupIndex(itemCount - 1, mSpanCount);//最后一行的下标
        if (layoutManager.getOrientation() == LinearLayout.VERTICAL) {//垂直纵向排列
            if (lineIndex == 0) {//顶部
                outRect.top = 0;
            }

            if (lineIndex == totalLineIndex) {//底部
                outRect.bottom = 0;
            } else {
                outRect.bottom = spacing;
            }

            if (spanSize == mSpanCount) {//item占满整行
                outRect.left = outRect.right = 0;
            } else {
                // The integer split keeps each inner gap exactly equal to spacing: a cell's right
                // is spacing minus floor(spacing * (spanIndex + spanSize) / spanCount), and the
                // next cell's left is that same floor. With spacing 10 and 3 spans, lefts are 0,
                // 3, 6, rights are 7, 4, 0, and both gaps are 10.
                outRect.left = spacing * spanIndex / mSpanCount;
                outRect.right = spacing - spacing * (spanIndex + spanSize) / mSpanCount;
            }
        } else {//水平横向排列
            if (lineIndex == 0) {//左边
                outRect.left = 0;
            }

            if (lineIndex == totalLineIndex) {//右边
                outRect.right = 0;
            } else {
                outRect.right = spacing;
            }

            if (spanSize == mSpanCount) {//item占满整列
                outRect.top = outRect.bottom = 0;
            } else {
                outRect.top = spacing * spanIndex / mSpanCount;
                outRect.bottom = spacing - spacing * (spanIndex + spanSize) / mSpanCount;
            }
        }
    }
}
