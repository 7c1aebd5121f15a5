/*
 * Connects SettingYmActivity's two images, two labels and save button by id, and nulls them on
 * unbind. The parent's title bar is bound before them and released after them.
 */
package com.zennetia.s22.module.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

/**
 * Binds the personal QR card's views; the parent binding handles the title bar.
 */
public class SettingYmActivity_ViewBinding extends SuperActivity_ViewBinding {
  private SettingYmActivity target;

  public SettingYmActivity_ViewBinding(SettingYmActivity target) {
    // Looks views up from the window's decor view, which holds the layout only after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public SettingYmActivity_ViewBinding(SettingYmActivity target, View source) {
    super(target, source);

    this.target = target;

    // iv and ivCode must both be ImageViews and the three labels TextViews. A missing id or a
    // different type throws during construction, naming the field.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.tvYM = Utils.findRequiredViewAsType(source, R.id.tv_ym, "field 'tvYM'", TextView.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingYmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tv = null;
    target.tvYM = null;
    target.ivCode = null;
    target.tvSave = null;

    super.unbind();
  }
}
