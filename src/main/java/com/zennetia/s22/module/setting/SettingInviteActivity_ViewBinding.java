/*
 * Binds SettingInviteActivity's four view fields to views found by id, either in the activity's
 * decor view or in a given root. It clears those fields on unbind before the parent binding
 * releases its own.
 */
package com.zennetia.s22.module.setting;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

public class SettingInviteActivity_ViewBinding extends SuperActivity_ViewBinding {
  private SettingInviteActivity target;

  @UiThread
  public SettingInviteActivity_ViewBinding(SettingInviteActivity target) {
    // The one-argument form searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingInviteActivity_ViewBinding(SettingInviteActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws if the id is missing or the view has a different type, so a
    // layout change shows up when the screen is bound.
    target.btnLink = Utils.findRequiredViewAsType(source, R.id.btn_link, "field 'btnLink'", Button.class);
    target.tvLink = Utils.findRequiredViewAsType(source, R.id.tv_link, "field 'tvLink'", TextView.class);
    target.llHb = Utils.findRequiredViewAsType(source, R.id.ll_hb, "field 'llHb'", LinearLayout.class);
    target.llWz = Utils.findRequiredViewAsType(source, R.id.ll_wz, "field 'llWz'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SettingInviteActivity target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLink = null;
    target.tvLink = null;
    target.llHb = null;
    target.llWz = null;

    // The subclass fields are cleared first, then the parent clears the ones it bound.
    super.unbind();
  }
}
