/*
 * Binds the fragment's TabLayout and ViewPager2 from the fragment's view and nulls both on unbind.
 * Unlike the activity bindings it has no parent binding, and it takes the root view explicitly.
 */
package com.zennetia.s22.module.group.fragment.tab;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zennetia.s22.R;

/**
 * Binds the tab strip and the pager of fragment_tab_top.
 */
public class TabTopFragment_ViewBinding implements Unbinder {
  private TabTopFragment target;

  public TabTopFragment_ViewBinding(TabTopFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    TabTopFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns a second unbind into the exception above.
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
