// Stand-in for BGAPhotoPicker's nine-photo grid (cn.bingoogolapple.photopicker): only the members this app calls.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Shows up to nine pictures of a post in a grid, as a moments feed does: one picture as a single
 * larger square, four as a 2 x 2 grid, any other count in rows of three. Pictures are loaded with
 * Glide; an empty list shows nothing.
 */
public class BGANinePhotoLayout extends ViewGroup {
    private static final int MAX_COUNT = 9;

    private final int mGap;
    private final ArrayList<String> mData = new ArrayList<>();

    public BGANinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGANinePhotoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGANinePhotoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attrs goes only to the superclass and the gap is a fixed 4 dp, so this stub reads no
        // layout attributes from XML, unlike the library, which reads its spacing, span count and
        // similar settings from its declared attributes.
        mGap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Replaces the pictures shown; entries past the ninth are ignored.
     */
    public void setData(ArrayList<String> photos) {
        mData.clear();
        if (photos != null) {
            for (int i = 0; i < photos.size() && i < MAX_COUNT; i++) {
                mData.add(photos.get(i));
            }
        }
        // Reuse the image views already there, add or drop the difference.
        while (getChildCount() > mData.size()) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < mData.size()) {
            // These pictures get no click handling in this stub, while the library reports a tap
            // on a picture to the delegate set on the layout.
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setBackgroundColor(Color.parseColor("#EEEEEE"));
            addView(iv);
        }
        for (int i = 0; i < mData.size(); i++) {
            Glide.with(getContext()).load(mData.get(i)).into((ImageView) getChildAt(i));
        }
        requestLayout();
    }

    public ArrayList<String> getData() {
        return new ArrayList<>(mData);
    }

    public int getItemCount() {
        return mData.size();
    }

    public String getItem(int position) {
        return mData.get(position);
    }

    private int columns() {
        int count = mData.size();
        if (count == 1) {
            return 1;
        }
        return count == 4 ? 2 : 3;
    }

    /**
     * Side of one cell: a third of the width less the gaps, or two thirds for a single picture.
     */
    private int cellSize(int width) {
        int third = (width - 2 * mGap) / 3;
        return mData.size() == 1 ? third * 2 + mGap : third;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = mData.size();
        if (count == 0 || width <= 0) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getPaddingTop() + getPaddingBottom());
            return;
        }
        int cell = cellSize(width);
        int rows = (count + columns() - 1) / columns();
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        int height = rows * cell + (rows - 1) * mGap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        if (mData.isEmpty() || width <= 0) {
            return;
        }
        int cell = cellSize(width);
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % columns) * (cell + mGap);
            int top = getPaddingTop() + (i / columns) * (cell + mGap);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
