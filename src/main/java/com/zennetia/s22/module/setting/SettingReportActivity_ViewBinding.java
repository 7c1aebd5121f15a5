/*
 * Connects the report screen's twelve views (message, phone and URL inputs, two lists, labels, the
 * submit button and the URL and brand rows) to SettingReportActivity's fields, and clears them on
 * unbind. Construction binds the parent's title bar first, and unbind releases it last.
 */
package com.zennetia.s22.module.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

/**
 * Binds the report form's fields, reason grid and picture grid; the parent binding handles the title
 * bar.
 */
public class SettingReportActivity_ViewBinding extends SuperActivity_ViewBinding {
  private SettingReportActivity target;

  public SettingReportActivity_ViewBinding(SettingReportActivity target) {
    // Searches the window's decor view, so call it only after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public SettingReportActivity_ViewBinding(SettingReportActivity target, View source) {
    super(target, source);

    this.target = target;

    // Every lookup throws, quoting the field name, if its id is absent or the view has the wrong
    // type. The layout must therefore contain all twelve ids, including the URL and brand rows
    // even while they are hidden.
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.rvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rvGroup'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.tvTitleBrand = Utils.findRequiredViewAsType(source, R.id.tv_title_brand, "field 'tvTitleBrand'", TextView.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tvBrand'", TextView.class);
    target.etUrl = Utils.findRequiredViewAsType(source, R.id.et_url, "field 'etUrl'", EditText.class);
    target.llUrl = Utils.findRequiredViewAsType(source, R.id.ll_url, "field 'llUrl'", LinearLayout.class);
    target.llBrand = Utils.findRequiredViewAsType(source, R.id.ll_brand, "field 'llBrand'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SettingReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored target before the fields means any later unbind hits the check above and
    // throws.
    this.target = null;

    target.et = null;
    target.tv = null;
    target.tvSubmit = null;
    target.rvGroup = null;
    target.tvTitle = null;
    target.etPhone = null;
    target.rv = null;
    target.tvTitleBrand = null;
    target.tvBrand = null;
    target.etUrl = null;
    target.llUrl = null;
    target.llBrand = null;

    // The parent is released after the form's own fields, the reverse of the constructor's order.
    super.unbind();
  }
}
