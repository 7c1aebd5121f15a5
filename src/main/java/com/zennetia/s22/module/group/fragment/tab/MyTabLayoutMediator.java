/*
 * Links a TabLayout and a ViewPager2 both ways. attach caches the pager's adapter and registers a
 * page callback that drives the tabs and a tab listener that drives the pager. With autoRefresh it
 * also registers an adapter observer, then builds the tabs, and detach removes whatever was
 * registered. The cached adapter and the attached flag are the shared state, so the adapter must
 * be set before attach, and attach may repeat only after detach.
 */
package com.zennetia.s22.module.group.fragment.tab;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Keeps a TabLayout and a ViewPager2 in step: one tab per page, named by the strategy; a swipe
 * moves the tab indicator and selects the tab, and a tapped tab turns the pager to its page.
 * With autoRefresh the tabs are rebuilt whenever the adapter's pages change; smoothScroll
 * animates the page turn after a tab tap.
 */
public class MyTabLayoutMediator {

    /**
     * Names (or otherwise dresses) the tab made for a page.
     */
    public interface TabConfigurationStrategy {
        void onConfigureTab(@NonNull TabLayout.Tab tab, int position);
    }

    private final TabLayout tabLayout;
    private final ViewPager2 viewPager;
    private final boolean autoRefresh;
    private final boolean smoothScroll;
    private final TabConfigurationStrategy tabConfigurationStrategy;

    /**
     * Cached at attach so detach unregisters the observer from the same adapter, even if the
     * pager's adapter changed since; null while detached.
     */
    private RecyclerView.Adapter<?> adapter;
    private boolean attached;

    /**
     * Kept so detach removes exactly the instances attach registered; each is nulled once removed.
     */
    private ViewPager2.OnPageChangeCallback onPageChangeCallback;
    private TabLayout.OnTabSelectedListener onTabSelectedListener;
    private RecyclerView.AdapterDataObserver pagerAdapterObserver;

    public MyTabLayoutMediator(@NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager,
                               boolean autoRefresh, boolean smoothScroll,
                               @NonNull TabConfigurationStrategy tabConfigurationStrategy) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.autoRefresh = autoRefresh;
        this.smoothScroll = smoothScroll;
        this.tabConfigurationStrategy = tabConfigurationStrategy;
    }

    /**
     * Links the two views and builds the tabs. The pager must already have its adapter; a second
     * attach without detach is refused.
     */
    public void attach() {
        if (attached) {
            throw new IllegalStateException("MyTabLayoutMediator is already attached");
        }
        // Read once; a later setAdapter on the pager goes unseen until detach and attach run
        // again.
        adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("MyTabLayoutMediator attached before ViewPager2 has an adapter");
        }
        // Set only after both checks pass, so a failed attach leaves the mediator detached.
        attached = true;

        // Page swipes drive the tab strip.
        onPageChangeCallback = new PageToTabCallback();
        viewPager.registerOnPageChangeCallback(onPageChangeCallback);

        // Tab taps drive the pager.
        onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Also fires when onPageSelected selects a tab after a swipe; the position is then
                // the page the pager is already on or heading to.
                viewPager.setCurrentItem(tab.getPosition(), smoothScroll);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);

        // Without autoRefresh the tabs are built once here and go stale when pages change later.
        if (autoRefresh) {
            // Every kind of change, whatever its range, rebuilds all tabs: inserting one page into
            // five recreates all six.
            pagerAdapterObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    populateTabsFromPagerAdapter();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    populateTabsFromPagerAdapter();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    populateTabsFromPagerAdapter();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    populateTabsFromPagerAdapter();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    populateTabsFromPagerAdapter();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    populateTabsFromPagerAdapter();
                }
            };
            adapter.registerAdapterDataObserver(pagerAdapterObserver);
        }

        // Runs after the listeners are registered, so the initial selectTab in
        // populateTabsFromPagerAdapter reaches onTabSelected like any later one.
        populateTabsFromPagerAdapter();
    }

    /**
     * Unlinks the views; the tabs made so far stay.
     */
    public void detach() {
        // Each step checks its own field, so detaching a mediator that was never attached, or
        // detaching twice, only resets the state.
        if (autoRefresh && adapter != null && pagerAdapterObserver != null) {
            adapter.unregisterAdapterDataObserver(pagerAdapterObserver);
            pagerAdapterObserver = null;
        }
        if (onTabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(onTabSelectedListener);
            onTabSelectedListener = null;
        }
        if (onPageChangeCallback != null) {
            viewPager.unregisterOnPageChangeCallback(onPageChangeCallback);
            onPageChangeCallback = null;
        }
        adapter = null;
        attached = false;
    }

    public boolean isAttached() {
        return attached;
    }

    /**
     * Drops every tab and makes one per page, then selects the tab of the current page.
     */
    private void populateTabsFromPagerAdapter() {
        tabLayout.removeAllTabs();
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tabConfigurationStrategy.onConfigureTab(tab, i);
            tabLayout.addTab(tab, false);
        }
        if (count > 0) {
            // Clamped to the last tab: with 3 tabs and the pager still on page 5, tab 2 is
            // selected.
            int current = Math.min(viewPager.getCurrentItem(), tabLayout.getTabCount() - 1);
            // Skipped when that tab is already selected, so no extra selection event reaches the
            // pager.
            if (current != tabLayout.getSelectedTabPosition()) {
                tabLayout.selectTab(tabLayout.getTabAt(current));
            }
        }
    }

    /**
     * Follows the pager: while a finger drags, the indicator tracks the offset; when a page is
     * chosen its tab gets selected (without turning the pager again).
     */
    private class PageToTabCallback extends ViewPager2.OnPageChangeCallback {
        /**
         * The last two states tell a user drag (IDLE, DRAGGING, SETTLING) apart from a settle
         * started by setCurrentItem (IDLE, SETTLING).
         */
        private int previousScrollState = ViewPager2.SCROLL_STATE_IDLE;
        private int scrollState = ViewPager2.SCROLL_STATE_IDLE;

        @Override
        public void onPageScrollStateChanged(int state) {
            previousScrollState = scrollState;
            scrollState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Text follows the drag only when a person drags; the indicator follows unless a
            // settle started by code is under way.
            boolean updateText = scrollState != ViewPager2.SCROLL_STATE_SETTLING
                    || previousScrollState == ViewPager2.SCROLL_STATE_DRAGGING;
            // Example: a setCurrentItem call gives IDLE then SETTLING, so updateIndicator is false
            // here and the indicator moves only through the tab selection.
            boolean updateIndicator = !(scrollState == ViewPager2.SCROLL_STATE_SETTLING
                    && previousScrollState == ViewPager2.SCROLL_STATE_IDLE);
            // Skips pages that have no tab yet, as when autoRefresh is off and pages were added
            // after attach.
            if (position < tabLayout.getTabCount()) {
                tabLayout.setScrollPosition(position, positionOffset, updateText, updateIndicator);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // After a tab tap the tab is already selected, so this is skipped and the selection
            // does not echo back into onTabSelected.
            if (tabLayout.getSelectedTabPosition() != position && position < tabLayout.getTabCount()) {
                // The indicator jumps at once when the pager is idle or when the settle came
                // straight from idle; after a drag, onPageScrolled has already been moving it.
                boolean updateIndicator = scrollState == ViewPager2.SCROLL_STATE_IDLE
                        || (scrollState == ViewPager2.SCROLL_STATE_SETTLING
                        && previousScrollState == ViewPager2.SCROLL_STATE_IDLE);
                tabLayout.selectTab(tabLayout.getTabAt(position), updateIndicator);
            }
        }
    }
}
