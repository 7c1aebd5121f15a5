/*
 * Calls the parent binding first, then binds fourteen of the activity's fields: tappable rows such
 * as llNick, llBrand, llWeixin and llPhone, the text views that show each row's value, and tvSave.
 * unbind() nulls all fourteen and then calls the parent's unbind(). The one-argument constructor
 * searches the window's decor view, so the activity's content view must be set first. Every lookup
 * is required, so a missing id or a changed view type throws, naming the field. A field added to
 * the activity needs both a lookup here and a null assignment in unbind().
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
 * Binds the profile editor's rows and their values by id; the parent binding handles the title bar.
 */
public class SettingEditUserInfoActivity_ViewBinding extends SuperActivity_ViewBinding {
  private SettingEditUserInfoActivity target;

  public SettingEditUserInfoActivity_ViewBinding(SettingEditUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingEditUserInfoActivity_ViewBinding(SettingEditUserInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    // Each row and its value text are separate fields: for example llNick is the row, and tvNick
    // under its own id shows the value.
    target.llNick = Utils.findRequiredViewAsType(source, R.id.ll_nick, "field 'llNick'", LinearLayout.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    // llYMNick is bound on its own, with no matching value text bound under an ll_ym_nick-style
    // id; tvYMTitle and tvYM are bound at the end.
    target.llYMNick = Utils.findRequiredViewAsType(source, R.id.ll_ym_nick, "field 'llYMNick'", LinearLayout.class);
    target.llBrand = Utils.findRequiredViewAsType(source, R.id.ll_brand, "field 'llBrand'", LinearLayout.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tvBrand'", TextView.class);
    target.llWeixin = Utils.findRequiredViewAsType(source, R.id.ll_weixin, "field 'llWeixin'", LinearLayout.class);
    target.tvWeixin = Utils.findRequiredViewAsType(source, R.id.tv_weixin, "field 'tvWeixin'", TextView.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // tvSave is a TextView, not a Button; it only needs to be a TextView for this lookup to pass.
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.tvYMTitle = Utils.findRequiredViewAsType(source, R.id.tv_ym_title, "field 'tvYMTitle'", TextView.class);
    target.tvYM = Utils.findRequiredViewAsType(source, R.id.tv_ym, "field 'tvYM'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingEditUserInfoActivity target = this.target;
    // target is cleared on the first call, so unbind() can run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll = null;
    target.iv = null;
    target.llNick = null;
    target.tvNick = null;
    target.llYMNick = null;
    target.llBrand = null;
    target.tvBrand = null;
    target.llWeixin = null;
    target.tvWeixin = null;
    target.llPhone = null;
    target.tvPhone = null;
    target.tvSave = null;
    target.tvYMTitle = null;
    target.tvYM = null;

    // The parent is unbound after this class's fields are cleared; without this call, the parent's
    // fields would keep pointing at the destroyed views.
    super.unbind();
  }
}
