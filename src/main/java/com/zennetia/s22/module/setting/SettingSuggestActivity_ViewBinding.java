/*
 * Connects SettingSuggestActivity's inputs, labels, submit button and picture list to views by id,
 * and clears them on unbind. This wraps the parent binding's title bar, which is bound first and
 * released last.
 */
package com.zennetia.s22.module.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

/**
 * Binds the suggestion form's fields and picture grid; the parent binding handles the title bar.
 */
public class SettingSuggestActivity_ViewBinding extends SuperActivity_ViewBinding {
  private SettingSuggestActivity target;

  public SettingSuggestActivity_ViewBinding(SettingSuggestActivity target) {
    // Uses the decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SettingSuggestActivity_ViewBinding(SettingSuggestActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws with the quoted field name when the id is missing or the view's
    // type differs, so all six ids must stay in the layout.
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.rvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rvGroup'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SettingSuggestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et = null;
    target.tv = null;
    target.etPhone = null;
    target.tvTitle = null;
    target.tvSubmit = null;
    target.rvGroup = null;

    super.unbind();
  }
}
