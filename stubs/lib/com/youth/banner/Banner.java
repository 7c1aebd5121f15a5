// Stand-in for Banner 1.x (com.youth.banner:banner): only the members this app calls.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * An image carousel: one page per entry of {@link #setImages}, drawn by the {@link ImageLoader},
 * turned every {@link #setDelayTime} ms while auto-play runs (from the last page back to the first),
 * with a row of dots under the pages when the style is 1 (circle indicator; 0 = none).
 * Configure with the setters, then call {@link #start()}. A tap on a page goes to the
 * {@link OnBannerListener}; with none set it counts as a tap on the banner view itself.
 */
public class Banner extends FrameLayout {

    /** No indicator. */
    private static final int NOT_INDICATOR = 0;
    /** A dot per page, the current one highlighted. */
    private static final int CIRCLE_INDICATOR = 1;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final List<Object> images = new ArrayList<>();
    private final List<ImageView> pages = new ArrayList<>();
    private int bannerStyle = CIRCLE_INDICATOR;
    private int delayTime = 2000;
    private boolean autoPlay = true;
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private Class<? extends ViewPager.PageTransformer> transformer;

    // Moves to the next page and schedules itself again.
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            int count = pages.size();
            if (count > 1 && autoPlay) {
                // After the last page this jumps straight back to the first page without
                // animation, while the real Banner loops smoothly through extra pages at each end.
                int next = (viewPager.getCurrentItem() + 1) % count;
                viewPager.setCurrentItem(next, next != 0);
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicator, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** The page sources, in order; each is handed unchanged to the image loader. */
    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        this.transformer = transformer;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.autoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Builds the pages and the dots from the settings so far, shows the first page and starts auto-play. */
    public Banner start() {
        stopAutoPlay();
        pages.clear();
        for (int i = 0; i < images.size(); i++) {
            ImageView page = imageLoader != null ? imageLoader.createImageView(getContext()) : new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int position = i;
            page.setOnClickListener(v -> {
                if (listener != null) {
                    listener.OnBannerClick(position);
                } else {
                    performClick();
                }
            });
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(i), page);
            }
            pages.add(page);
        }
        if (transformer != null) {
            try {
                viewPager.setPageTransformer(true, transformer.newInstance());
            } catch (ReflectiveOperationException e) {
                viewPager.setPageTransformer(false, null);
            }
        }
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.setCurrentItem(0, false);
        buildIndicator();
        if (autoPlay) {
            startAutoPlay();
        }
        return this;
    }

    /** (Re)starts turning pages; does nothing with fewer than two pages or auto-play off. */
    public void startAutoPlay() {
        removeCallbacks(turnTask);
        if (autoPlay && pages.size() > 1) {
            postDelayed(turnTask, delayTime);
        }
    }

    public void stopAutoPlay() {
        removeCallbacks(turnTask);
    }

    /** Holds the pages still while a finger is on them. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        // Any style other than 1 shows no indicator here, while the real Banner also has number
        // and title indicator styles.
        if (bannerStyle != CIRCLE_INDICATOR || pages.size() < 2) {
            indicator.setVisibility(GONE);
            return;
        }
        indicator.setVisibility(VISIBLE);
        int size = dp(6);
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            indicator.addView(dot, lp);
        }
        updateIndicator(viewPager.getCurrentItem());
    }

    // White dot for the page shown, translucent grey for the others.
    private void updateIndicator(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? Color.WHITE : 0x88888888);
            indicator.getChildAt(i).setBackground(circle);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView page = pages.get(position);
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
