/*
 * Serves a caller-built fragment list to a ViewPager2: the page count is the list size, and each
 * page returns the fragment at that index.
 */
package com.zennetia.s22.module.group.fragment.tab;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * ViewPager2 adapter over a fixed list of pages: page i is the i-th fragment of the list the
 * caller built, so the list has to be filled before the pager is shown.
 */
public class BasePagerAdapter extends FragmentStateAdapter {
    private final List<Fragment> fragmentList;

    public BasePagerAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragmentList) {
        super(fragmentActivity);
        this.fragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero pages, so createFragment, which ViewPager2 calls only for
        // positions below this count, never reads it.
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
