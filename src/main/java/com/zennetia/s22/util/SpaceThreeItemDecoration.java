package com.zennetia.s22.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between the cells of a vertical grid (three columns in the headline picture rows): `space`
 * px between neighbouring columns and between rows, none on the outer edges, so the cells line up
 * with the text above them. Each column takes its share of the gaps so that the cells keep (nearly)
 * the same width.
 */
public class SpaceThreeItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceThreeItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            count = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        if (position < 0) {
            return;
        }
        int column = position % count;
        // Example with count=3, space=10: columns get left/right 0/7, 3/4, 6/0, so every gap is 10.
        outRect.left = column * space / count;
        outRect.right = space - (column + 1) * space / count;
        // Rows after the first are pushed down by the gap.
        if (position >= count) {
            outRect.top = space;
        }
    }
}
