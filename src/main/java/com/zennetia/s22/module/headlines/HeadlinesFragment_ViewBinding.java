/*
 * Looks up five views inside the given source view and stores them in the fragment's fields, and
 * unbind() sets those fields back to null so the fragment no longer refers to the old view tree.
 * There is no parent binding, so nothing else is bound or cleared. Every lookup is required: a
 * missing id or a view of another type makes the constructor throw an exception that names the
 * field.
 */
package com.zennetia.s22.module.headlines;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennetia.s22.R;
import com.zennetia.s22.module.imgtab.ImgTabLayout;

/**
 * Binds HeadlinesFragment's fields to the views of fragment_headlines; its parents bind nothing.
 */
public class HeadlinesFragment_ViewBinding implements Unbinder {
  private HeadlinesFragment target;

  public HeadlinesFragment_ViewBinding(HeadlinesFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", ImgTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.llAdd = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'llAdd'", LinearLayout.class);
    target.ivInviteNewHome = Utils.findRequiredViewAsType(source, R.id.iv_invite_new_home, "field 'ivInviteNewHome'", ImageView.class);
    // Typed as ViewGroup, so any container layout may sit under this id.
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'bannerContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    HeadlinesFragment target = this.target;
    // target is cleared on the first call, so a second unbind() fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.vp = null;
    target.llAdd = null;
    target.ivInviteNewHome = null;
    target.bannerContainer = null;
  }
}
