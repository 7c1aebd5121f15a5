/*
 * Calls the parent binding first, then binds two fields: an ImageView and a RecyclerView. unbind()
 * nulls both and then calls the parent's unbind(). Both lookups are required, so a missing id or a
 * mismatched view type throws during construction, naming the field.
 */
package com.zennetia.s22.module.setting;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

/**
 * Binds the card manager's background picture and photo grid; the parent binding handles the title
 * bar.
 */
public class SettingCardManagerActivity_ViewBinding extends SuperActivity_ViewBinding {
  private SettingCardManagerActivity target;

  public SettingCardManagerActivity_ViewBinding(SettingCardManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingCardManagerActivity_ViewBinding(SettingCardManagerActivity target, View source) {
    super(target, source);

    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    // rvGroup must be a RecyclerView in the layout; a view of another type under this id fails the
    // typed lookup.
    target.rvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rvGroup'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SettingCardManagerActivity target = this.target;
    // A second unbind() throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.rvGroup = null;

    super.unbind();
  }
}
