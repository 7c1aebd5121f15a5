/*
 * Keeps two parallel lists, pages and categories, which must stay the same length and order,
 * because position i of one is always read together with position i of the other.
 * FragmentStatePagerAdapter asks getItem for a page only when it has to create it. After a data
 * change, getItemPosition tells the pager which of the pages it holds to drop.
 */
package com.zennetia.s22.module.imgtab;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zennetia.s22.http.bean.entity.item.NavItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the headline tabs: one fragment per category, with the category that ImgTabLayout draws
 * as the tab. The page set can be rebuilt (cleanFrag, then addFrag for each page, then set the
 * adapter on the pager again); pages are not reused across rebuilds, but a new page at a position
 * gets the saved view state (e.g. scroll position) of the page that was there before.
 */
public class ImgTabFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<NavItem> mNavItems = new ArrayList<>();

    public ImgTabFragmentPagerAdapter(FragmentManager fm) {
        // With this behavior only the page on screen is resumed; the other pages the pager holds
        // stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Appends a page and its tab.
     */
    public void addFrag(Fragment fragment, NavItem item) {
        mFragments.add(fragment);
        mNavItems.add(item);
    }

    /**
     * Drops every page and tab.
     */
    public void cleanFrag() {
        mFragments.clear();
        mNavItems.clear();
    }

    /**
     * The category of the tab at position.
     */
    public NavItem getNavItem(int position) {
        // Throws for a position outside the list, so callers must stay below getCount().
        return mNavItems.get(position);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance every time, never a new one, so a page that is destroyed and
        // shown again comes back as the same object.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // Counts pages only; mNavItems is taken to be the same size because addFrag and cleanFrag
        // always change both lists together.
        return mFragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // A page that is no longer in the set is removed; kept pages stay where they are.
        int index = mFragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Same title source as ImgTabLayout uses for this adapter, so both agree.
        return mNavItems.get(position).getCat_name();
    }
}
