/*
 * setViewPager takes the listener off any previous pager, adds it to the new one, rebuilds every
 * tab from the adapter and selects the pager's current page. After that, pager swipes reach
 * selectTab through mPageChangeListener. Tab taps go to the listener, or straight to
 * setCurrentItem, which moves the pager and restyles the tabs. selectTab restyles every tab on
 * each call and queues a scroll that centres the chosen one; mSelectedPosition lets a queued
 * scroll tell whether a newer selection has replaced it. Each tab is a vertical LinearLayout with
 * the title at child 0 and the bar at child 1, an order selectTab depends on.
 */
package com.zennetia.s22.module.imgtab;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zennetia.s22.R;

/**
 * A horizontally scrolling tab strip for a ViewPager: one tab per page, titled with the page's
 * category (ImgTabFragmentPagerAdapter) or its page title, the current one in red and bold with a
 * bar image under it. A tapped tab is reported to the OnTabLayoutItemSelectListener, which decides
 * whether to switch (setCurrentItem); without a listener the tap switches at once. Swiping the
 * pager moves the selection along.
 */
public class ImgTabLayout extends HorizontalScrollView {

    public interface OnTabLayoutItemSelectListener {
        void onTabLayoutItemSelect(int position);
    }

    private final LinearLayout mTabsContainer;
    private ViewPager mViewPager;
    private OnTabLayoutItemSelectListener mListener;
    /**
     * Last position handed to selectTab; with an empty strip it stays 0 even though no tab exists
     * there.
     */
    private int mSelectedPosition = 0;

    /**
     * Only onPageSelected is handled, so during a swipe the bar stays put and jumps once the new
     * page is selected.
     */
    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public ImgTabLayout(Context context) {
        this(context, null);
    }

    public ImgTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImgTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the tab row to at least the strip's width when the tabs together
        // are narrower than the strip.
        setFillViewport(true);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The row wraps its width so it can grow past the strip and scroll, and takes the strip's
        // full height.
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabLayoutItemSelectListener(OnTabLayoutItemSelectListener listener) {
        mListener = listener;
    }

    /**
     * Builds the tabs from the pager's adapter and follows its page changes. Call it again after
     * the adapter's pages changed.
     */
    public void setViewPager(ViewPager viewPager) {
        // Removing before adding also means that passing the same pager again leaves it with one
        // listener, not two.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        // viewPager must not be null; it is dereferenced here.
        mViewPager.addOnPageChangeListener(mPageChangeListener);

        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        // A pager without an adapter yields an empty strip rather than an error.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            mTabsContainer.addView(createTab(i, titleOf(adapter, i)));
        }
        // The pager's current page is clamped to the last tab: current item 5 with 3 pages selects
        // tab 2. With no tabs, 0 is stored and no tab is styled.
        selectTab(count == 0 ? 0 : Math.min(mViewPager.getCurrentItem(), count - 1));
    }

    /**
     * Shows the page at position and marks its tab; out-of-range positions are ignored.
     */
    public void setCurrentItem(int position) {
        // The range is the number of tabs built, not the adapter's count, so pages added after the
        // last setViewPager can't be reached until it is called again.
        if (position < 0 || position >= mTabsContainer.getChildCount()) {
            return;
        }
        // Moving the pager fires onPageSelected, which already calls selectTab; the check skips
        // the move when the pager is already there, and the selectTab below styles the tabs in
        // either case.
        if (mViewPager != null && mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position);
        }
        selectTab(position);
    }

    private CharSequence titleOf(PagerAdapter adapter, int position) {
        // Only reached when count > 0, so adapter is not null; this adapter's titles come from the
        // category, other adapters give their page titles, which may be null.
        if (adapter instanceof ImgTabFragmentPagerAdapter) {
            return ((ImgTabFragmentPagerAdapter) adapter).getNavItem(position).getCat_name();
        }
        return adapter.getPageTitle(position);
    }

    private View createTab(final int position, CharSequence title) {
        Context context = getContext();
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        // Horizontal padding only, 12 dp a side; at density 3 that is 36 px on each side.
        int padding = dp(12);
        tab.setPadding(padding, 0, padding, 0);

        TextView tv = new TextView(context);
        // A null title becomes empty text, so child 0 is always a TextView.
        tv.setText(title == null ? "" : title);
        tv.setSingleLine(true);
        tv.setGravity(Gravity.CENTER);
        tab.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // The bar under the current tab.
        ImageView indicator = new ImageView(context);
        // A rounded rectangle drawn in code, sized 16 × 3 dp and stretched to fit by FIT_XY, 4 dp
        // below the title.
        GradientDrawable bar = new GradientDrawable();
        bar.setColor(ContextCompat.getColor(context, R.color.c_E43037));
        bar.setCornerRadius(dp(2));
        indicator.setImageDrawable(bar);
        indicator.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(16), dp(3));
        lp.topMargin = dp(4);
        tab.addView(indicator, lp);

        // position is captured when the tab is built; after the pages change, setViewPager must
        // rebuild the tabs or taps report stale positions.
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the tap does not switch pages; the listener has to call
                // setCurrentItem itself.
                if (mListener != null) {
                    mListener.onTabLayoutItemSelect(position);
                } else {
                    setCurrentItem(position);
                }
            }
        });
        return tab;
    }

    private void selectTab(int position) {
        mSelectedPosition = position;
        Context context = getContext();
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            // The casts assume every child was built by createTab; adding any other view to the
            // row would break them.
            LinearLayout tab = (LinearLayout) mTabsContainer.getChildAt(i);
            TextView tv = (TextView) tab.getChildAt(0);
            View indicator = tab.getChildAt(1);
            boolean selected = i == position;
            tv.setTextColor(ContextCompat.getColor(context, selected ? R.color.c_E43037 : R.color.c_333333));
            // Selected tabs are 17 sp and bold, others 15 sp, so tab widths change with the
            // selection.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 17 : 15);
            tv.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            indicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
        scrollToTab(position);
    }

    /**
     * Scrolls so the tab at position sits in the middle of the strip where possible.
     */
    private void scrollToTab(final int position) {
        // Posted, so the scroll runs after this call returns. A stale post, whose position no
        // longer matches mSelectedPosition or whose tab was removed by a rebuild, does nothing.
        post(new Runnable() {
            @Override
            public void run() {
                if (position != mSelectedPosition || position >= mTabsContainer.getChildCount()) {
                    return;
                }
                View tab = mTabsContainer.getChildAt(position);
                // Tab centre minus half the strip width: a tab at left 400 and 100 wide in a
                // 360-wide strip gives 400 + 50 − 180 = 270. Negative values are clamped to 0
                // here, and smoothScrollTo clamps the far end.
                int x = tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2;
                smoothScrollTo(Math.max(0, x), 0);
            }
        });
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 3 dp at density 2.75 gives 8.25 + 0.5 = 8.75, which
        // truncates to 8.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
