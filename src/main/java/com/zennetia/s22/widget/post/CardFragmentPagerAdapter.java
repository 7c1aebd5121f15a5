/*
 * Hands a list of fragments to the pager as pages and, through CardAdapter, gives
 * ShadowTransformer the resting elevation fixed at construction and each page's root view when
 * that view is a CardView. The state adapter saves and destroys fragments that are off screen, and
 * only the page in view is resumed while the others stay started.
 */
package com.zennetia.s22.widget.post;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片 Fragment 适配器：pages that are fragments whose root view is a CardView, all resting at
 * baseElevation.
 */
public class CardFragmentPagerAdapter extends FragmentStatePagerAdapter implements CardAdapter {

    private final List<Fragment> mFragments = new ArrayList<>();
    private final float mBaseElevation;

    public CardFragmentPagerAdapter(FragmentManager fm, float baseElevation) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mBaseElevation = baseElevation;
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    /**
     * The page's card, or null while its fragment has no view.
     */
    @Override
    public CardView getCardViewAt(int position) {
        View view = mFragments.get(position).getView();
        // A root view of any other type also yields null, and ShadowTransformer skips null cards.
        return view instanceof CardView ? (CardView) view : null;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }
}
