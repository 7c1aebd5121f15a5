/*
 * Connects SettingPostActivity's pager and its save and share text views to views looked up by id,
 * and nulls them again on unbind. The parent binding is constructed first and unbound last, so the
 * title bar is set before these fields and released after them.
 */
package com.zennetia.s22.module.setting;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

/**
 * Binds the poster pager and its save and share buttons; the parent binding handles the title bar.
 */
public class SettingPostActivity_ViewBinding extends SuperActivity_ViewBinding {
  private SettingPostActivity target;

  public SettingPostActivity_ViewBinding(SettingPostActivity target) {
    // The window's decor view is the search root, so this form works only once setContentView has
    // put the layout in the window.
    this(target, target.getWindow().getDecorView());
  }

  public SettingPostActivity_ViewBinding(SettingPostActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingPostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tvSave = null;
    target.tvShare = null;

    super.unbind();
  }
}
