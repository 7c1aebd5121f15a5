/*
 * Draws a row of rounded bars centred in the view and sizes itself to fit them. mItemCount and
 * mCurrentPosition are the only changing state; the setters clamp them and then request a new
 * layout or a redraw. onMeasure and onDraw both use contentWidth, so the measured size and the
 * drawn row always agree.
 */
package com.zennetia.s22.util.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator drawn under a paged list: one short bar per page, the current page's bar longer
 * and coloured. setItemCount sets the number of pages, setCurrentPosition the highlighted one.
 */
public class AnyViewIndicator extends View {
    private static final int COLOR_NORMAL = Color.parseColor("#DDDDDD");
    private static final int COLOR_SELECTED = Color.parseColor("#F63F40");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mBarWidth;
    private final float mSelectedWidth;
    private final float mBarHeight;
    private final float mGap;

    private int mItemCount;
    private int mCurrentPosition;

    public AnyViewIndicator(Context context) {
        this(context, null);
    }

    public AnyViewIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnyViewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Bar sizes are fixed in dp and converted once here: at density 3 a normal bar is 18 px
        // wide, the selected one 42 px, both 9 px tall, with 12 px gaps.
        mBarWidth = 6 * density;
        mSelectedWidth = 14 * density;
        mBarHeight = 3 * density;
        mGap = 4 * density;
    }

    /**
     * Number of pages; the current position is kept inside the new range.
     */
    public void setItemCount(int itemCount) {
        mItemCount = Math.max(0, itemCount);
        // Keeps the highlighted page valid after a shrink: with count 5 and position 4, a new
        // count of 3 moves the position to 2; a count of 0 sets it to 0.
        if (mCurrentPosition >= mItemCount) {
            mCurrentPosition = Math.max(0, mItemCount - 1);
        }
        // The count changes the measured width, so a layout pass is requested, not just a redraw.
        requestLayout();
        invalidate();
    }

    /**
     * Highlights the given page; positions outside 0..count-1 are clamped.
     */
    public void setCurrentPosition(int position) {
        if (mItemCount == 0) {
            mCurrentPosition = 0;
        } else {
            // With 4 pages, -1 becomes 0 and 9 becomes 3.
            mCurrentPosition = Math.max(0, Math.min(position, mItemCount - 1));
        }
        invalidate();
    }

    public int getItemCount() {
        return mItemCount;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    private float contentWidth() {
        if (mItemCount == 0) {
            return 0;
        }
        // All bars but the selected one are normal width, each with a gap after it, then one
        // selected bar: 4 pages at density 1 give 3 × (6 + 4) + 14 = 44 px. No gap follows the
        // last bar.
        return (mItemCount - 1) * (mBarWidth + mGap) + mSelectedWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) Math.ceil(contentWidth()) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(mBarHeight) + getPaddingTop() + getPaddingBottom();
        // resolveSize applies the parent's EXACTLY or AT_MOST spec, and uses the content size as
        // is only when it fits or the spec is unspecified.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A single page needs no indicator.
        if (mItemCount <= 1) {
            return;
        }
        // Centres the row in the size the parent gave, so extra width or height is split evenly on
        // both sides.
        float left = (getWidth() - contentWidth()) / 2f;
        float top = (getHeight() - mBarHeight) / 2f;
        // A corner radius of half the height makes the bar ends fully round.
        float radius = mBarHeight / 2f;
        for (int i = 0; i < mItemCount; i++) {
            boolean selected = i == mCurrentPosition;
            float width = selected ? mSelectedWidth : mBarWidth;
            mPaint.setColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            mRect.set(left, top, left + width, top + mBarHeight);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
            // Steps past this bar and one gap; the selected bar's extra width shifts every later
            // bar right.
            left += width + mGap;
        }
    }
}
