/*
 * Implements the three SnapHelper hooks around one measure: the distance of a child's decorated
 * start edge from the list's start padding. findSnapView picks the child nearest that edge,
 * calculateDistanceToFinalSnap returns the scroll that brings a view onto it, and
 * findTargetSnapPosition turns fling velocity into a whole number of lines, capped in items.
 * OrientationHelpers are created lazily and rebuilt when the layout manager changes.
 */
package com.zennetia.s22.util.indicator;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Snap helper for a grid that scrolls by columns (or rows): when scrolling stops, the column
 * nearest the list's start edge is aligned to it; a fling moves by whole columns as far as its
 * speed carries, but never past maxFlingItems items.
 */
public class GridLayoutSnapHelper extends SnapHelper {
    private final int mMaxFlingItems;
    @Nullable
    private OrientationHelper mHorizontalHelper;
    @Nullable
    private OrientationHelper mVerticalHelper;

    /**
     * @param maxFlingItems the most items one fling may move the grid by
     */
    public GridLayoutSnapHelper(int maxFlingItems) {
        // A cap below 1 is raised to 1, so the clamp in findTargetSnapPosition always has a
        // non-empty range.
        mMaxFlingItems = Math.max(1, maxFlingItems);
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            // Only a scrolling axis gets a distance; the other stays 0. A start edge 30 px past
            // the padding gives 30, scrolling forward; a negative value scrolls back.
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        OrientationHelper helper = getHelper(layoutManager);
        if (helper == null) {
            return null;
        }
        // The child whose start edge is closest to the list's start edge.
        int start = helper.getStartAfterPadding();
        View closest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child == null) {
                continue;
            }
            // The distance is absolute, so a child partly scrolled off the start competes equally
            // with one just after it; on a tie, the earlier child is kept.
            int distance = Math.abs(helper.getDecoratedStart(child) - start);
            if (distance < best) {
                best = distance;
                closest = child;
            }
        }
        return closest;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int itemCount = layoutManager.getItemCount();
        OrientationHelper helper = getHelper(layoutManager);
        View snapView = findSnapView(layoutManager);
        if (itemCount == 0 || helper == null || snapView == null) {
            return RecyclerView.NO_POSITION;
        }
        int position = layoutManager.getPosition(snapView);
        // The width (or height) of one line including decorations is the step size; an unmeasured
        // child gives 0 and no target.
        int lineSize = helper.getDecoratedMeasurement(snapView);
        if (position == RecyclerView.NO_POSITION || lineSize <= 0) {
            return RecyclerView.NO_POSITION;
        }
        // Items that share one column (horizontal grid) or one row (vertical grid).
        int span = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        // Estimated fling travel in pixels for these velocities, from the base SnapHelper's
        // scroller.
        int[] distances = calculateScrollDistance(velocityX, velocityY);
        int distance = layoutManager.canScrollHorizontally() ? distances[0] : distances[1];
        // A 700 px fling over 200 px columns rounds 3.5 up to 4 lines; anything under half a line
        // in either direction rounds to 0.
        int lines = Math.round((float) distance / lineSize);
        if (lines == 0) {
            // A slow fling ends where it stops; the nearest line is snapped to then.
            return RecyclerView.NO_POSITION;
        }
        // With span 3 and a cap of 10, 4 lines give 12 items, which are clamped to 10.
        int items = Math.max(-mMaxFlingItems, Math.min(mMaxFlingItems, lines * span));
        // Whole lines only, so the target is always the first item of a column (row).
        items = items / span * span;
        // position - position % span is the first item of the snap view's line: position 14 with
        // span 3 gives 12, and adding 9 gives 21.
        int target = position - position % span + items;
        // Clamped to valid adapter positions, so a fling past either end lands on the first or
        // last item.
        return Math.max(0, Math.min(target, itemCount - 1));
    }

    private int distanceToStart(View targetView, OrientationHelper helper) {
        // Positive when the view starts after the padding edge, negative when it starts before it.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    @Nullable
    private OrientationHelper getHelper(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager.canScrollHorizontally()) {
            return getHorizontalHelper(layoutManager);
        } else if (layoutManager.canScrollVertically()) {
            return getVerticalHelper(layoutManager);
        }
        return null;
    }

    @NonNull
    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        // A cached helper is reused only while it belongs to the same layout manager; after the
        // manager is swapped, a new one is built.
        if (mHorizontalHelper == null || mHorizontalHelper.getLayoutManager() != layoutManager) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }

    @NonNull
    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (mVerticalHelper == null || mVerticalHelper.getLayoutManager() != layoutManager) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mVerticalHelper;
    }
}
