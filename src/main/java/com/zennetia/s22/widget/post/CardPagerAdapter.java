/*
 * Turns a list of picture addresses into card pages. The pager asks for each page when it needs
 * it; the page is then inflated, its picture is loaded into the card's image view, and its
 * CardView is stored at the page's index until the pager destroys the page. The resting elevation
 * is read from the first inflated card, so getBaseElevation returns 0 until a page exists.
 */
package com.zennetia.s22.widget.post;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.zennetia.s22.R;
import com.zennetia.s22.util.base.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 海报卡片适配器：one card page (layout item_post_card) per picture address added with
 * addCardItem. Keeps the card of each page while it exists, so ShadowTransformer can scale it.
 */
public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    private final List<String> mUrls = new ArrayList<>();
    // The card of each page; null while the page is not instantiated.
    private final List<CardView> mViews = new ArrayList<>();
    private float mBaseElevation;

    public void addCardItem(String url) {
        mUrls.add(url);
        // Keeps the two lists the same length, so every position has a slot for instantiateItem to
        // fill.
        mViews.add(null);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view is inflated without attaching and then added by hand, because the pager expects
        // instantiateItem to put the page into the container itself.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_post_card, container, false);
        container.addView(view);
        CardView cardView = view.findViewById(R.id.card_view);
        // The layout's elevation is the resting one; the selected card rises to MAX_ELEVATION_FACTOR times it.
        if (mBaseElevation == 0) {
            // The elevation is read once, from the first card; a layout elevation of 0 leaves the
            // field at 0, so it is read again for each new card.
            mBaseElevation = cardView.getCardElevation();
        }
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        new GlideUtils().displayImage(container.getContext(), mUrls.get(position), (ImageView) view.findViewById(R.id.iv_post));
        mViews.set(position, cardView);
        // The view itself is the page's key, which is why isViewFromObject compares by identity.
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        mViews.set(position, null);
    }
}
