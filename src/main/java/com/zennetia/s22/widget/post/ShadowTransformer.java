/*
 * Drives the card pager's lift and zoom from scroll events. The constructor registers this object
 * as the pager's page-change listener. On each onPageScrolled, the left card gets weight 1 minus
 * the offset and the right card gets the offset, and apply turns each weight into elevation and,
 * when scaling is enabled, into scale. transformPage does nothing, so the effect needs only the
 * listener. Cards come from the CardAdapter, which may report null for pages that have no view.
 */
package com.zennetia.s22.widget.post;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

/**
 * 卡片切换效果：while the pager scrolls, the card leaving and the card arriving share the lift
 * (elevation from the base up to MAX_ELEVATION_FACTOR times it) and, with scaling on, the
 * enlargement (up to 1.1x) by how far each one is in view.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private static final float SCALE_GAIN = 0.1f;

    private final ViewPager mViewPager;
    private final CardAdapter mAdapter;
    private boolean mScalingEnabled;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mViewPager = viewPager;
        mAdapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Turns the enlargement of the card in view on or off; the current card takes its new size at
     * once.
     */
    public void enableScaling(boolean enable) {
        mScalingEnabled = enable;
        CardView current = cardAt(mViewPager.getCurrentItem());
        if (current != null) {
            float scale = enable ? 1 + SCALE_GAIN : 1;
            current.animate().scaleX(scale).scaleY(scale);
        }
    }

    @Override
    public void transformPage(View page, float position) {
        // The cards are changed in onPageScrolled, where the pair in view is known.
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the card on the left, position + 1 the one coming in by positionOffset.
        apply(cardAt(position), 1 - positionOffset);
        // At the last page, position + 1 equals the count, and cardAt returns null for it.
        apply(cardAt(position + 1), positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    // weight 1 = fully in view, 0 = out of view.
    private void apply(CardView card, float weight) {
        if (card == null) {
            return;
        }
        float base = mAdapter.getBaseElevation();
        // Worked example: onPageScrolled(2, 0.25) gives card 2 weight 0.75 and card 3 weight 0.25;
        // weight 1 yields the base times MAX_ELEVATION_FACTOR, and weight 0 yields the base.
        card.setCardElevation(base + base * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * weight);
        if (mScalingEnabled) {
            // Weight 0.75 gives a scale of 1.075, and weight 0.25 gives 1.025.
            float scale = 1 + SCALE_GAIN * weight;
            card.setScaleX(scale);
            card.setScaleY(scale);
        }
    }

    private CardView cardAt(int position) {
        if (position < 0 || position >= mAdapter.getCount()) {
            return null;
        }
        return mAdapter.getCardViewAt(position);
    }
}
