/*
 * Binds the eight view fields of SettingWalletActivity by id from a root view and sets them back
 * to null on unbind. The superclass binding runs before these lookups, and it is unbound after
 * these fields are cleared, so the base bindings are set up first and released last. The two
 * constructors differ only in which view is searched.
 */
package com.zennetia.s22.module.setting;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.youth.banner.Banner;
import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

public class SettingWalletActivity_ViewBinding extends SuperActivity_ViewBinding {
  /**
   * Cleared on unbind; a null value marks the binding as already released.
   */
  private SettingWalletActivity target;

  public SettingWalletActivity_ViewBinding(SettingWalletActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public SettingWalletActivity_ViewBinding(SettingWalletActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails at once if the id is missing or the view has another type; the quoted
    // field name labels that error.
    target.llExchangeInfo = Utils.findRequiredViewAsType(source, R.id.ll_exchange_info, "field 'llExchangeInfo'", LinearLayout.class);
    target.llExchangeList = Utils.findRequiredViewAsType(source, R.id.ll_exchange_list, "field 'llExchangeList'", LinearLayout.class);
    target.btnWithdraw = Utils.findRequiredViewAsType(source, R.id.btn_withdraw, "field 'btnWithdraw'", Button.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvAlreadyUse = Utils.findRequiredViewAsType(source, R.id.tv_already_use, "field 'tvAlreadyUse'", TextView.class);
    target.tvCanUse = Utils.findRequiredViewAsType(source, R.id.tv_can_use, "field 'tvCanUse'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scrollView, "field 'nestedScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    SettingWalletActivity target = this.target;
    // A second unbind throws rather than running again silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a later unbind is caught by the check above.
    this.target = null;

    target.llExchangeInfo = null;
    target.llExchangeList = null;
    target.btnWithdraw = null;
    target.tvTotal = null;
    target.tvAlreadyUse = null;
    target.tvCanUse = null;
    target.banner = null;
    target.nestedScrollView = null;

    // The base bindings are released last, the reverse of construction.
    super.unbind();
  }
}
