/*
 * Calls the parent binding first, then binds eight of the activity's fields by id: the header
 * image, version and cache text, the logout text and four tappable rows. unbind() clears those
 * eight and then calls the parent's unbind(). The one-argument constructor searches the window's
 * decor view, so the content view must already be set. Every lookup is required: a missing id or a
 * view of the wrong type throws, naming the field.
 */
package com.zennetia.s22.module.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

/**
 * Binds the settings screen's rows by id and clears them again in unbind(); the parent binding
 * handles the title bar.
 */
public class SettingAboutUsActivity_ViewBinding extends SuperActivity_ViewBinding {
  private SettingAboutUsActivity target;

  public SettingAboutUsActivity_ViewBinding(SettingAboutUsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingAboutUsActivity_ViewBinding(SettingAboutUsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // tvCache shows text inside llCache, which is bound as a separate field below, so the row and
    // its value are two fields.
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
    target.llServer = Utils.findRequiredViewAsType(source, R.id.ll_server, "field 'llServer'", LinearLayout.class);
    target.llPrivate = Utils.findRequiredViewAsType(source, R.id.ll_private, "field 'llPrivate'", LinearLayout.class);
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    // llVersion is the row around tvVersion, bound separately from it.
    target.llVersion = Utils.findRequiredViewAsType(source, R.id.ll_version, "field 'llVersion'", LinearLayout.class);
    target.llCache = Utils.findRequiredViewAsType(source, R.id.ll_cache, "field 'llCache'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SettingAboutUsActivity target = this.target;
    // target is cleared on the first call, so a second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tvVersion = null;
    target.tvCache = null;
    target.llServer = null;
    target.llPrivate = null;
    target.tvLogout = null;
    target.llVersion = null;
    target.llCache = null;

    // Parent fields are released last; leaving this call out would keep them pointing at the
    // destroyed views.
    super.unbind();
  }
}
