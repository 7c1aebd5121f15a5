/*
 * Gives every item of a grid RecyclerView a gap of space pixels, with full gaps on the outer edges
 * and shared gaps between neighbouring cells. getItemOffsets casts the layout manager to
 * GridLayoutManager and the item's params to GridLayoutManager.LayoutParams, so it must only be
 * attached to a grid.
 */
package com.zennetia.s22.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceTwoItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceTwoItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int position = parent.getChildAdapterPosition(view);
        int count = layoutManager.getSpanCount();
        if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
            // Only items in the first span group (the first row when vertical) get a top gap, and
            // every item gets a bottom gap, so rows end up exactly one space apart.
            if (layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, count) == 0) {
                outRect.top = space;
            }
            outRect.bottom = space;
            // A full-width item gets the full outer gap on both sides.
            if (lp.getSpanSize() == count) {
                outRect.left = space;
                outRect.right = space;
            } else {
                // Splits count+1 gaps across count cells, each cell taking space*(count+1)/count
                // in total. With count 3 and space 30, span indices 0, 1 and 2 get left 30, 20, 10
                // and right 10, 20, 30, so both outer edges are 30 and each inner gap (10+20) is
                // 30.
                outRect.left = (int) ((count - lp.getSpanIndex()) / (float)count * space);
                outRect.right = (int) ((float)space * (count+1) / (float)count - outRect.left);
            }
        } else {
            // A horizontal grid uses the same rules turned sideways: span groups are columns, so
            // the first column gets the left gap and spans split top and bottom.
            if (layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, count) == 0) {
                outRect.left = space;
            }
            outRect.right = space;
            if (lp.getSpanSize() == count) {
                outRect.top = space;
                outRect.bottom = space;
            } else {
                outRect.top = (int) ((count - lp.getSpanIndex()) / (float)count * space);
                outRect.bottom = (int) ((float)space * (count+1) / (float)count - outRect.top);
            }
        }
    }
}
