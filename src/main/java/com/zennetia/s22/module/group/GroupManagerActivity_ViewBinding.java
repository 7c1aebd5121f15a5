/*
 * Binds the management screen's views into the activity: image, name and id texts, the llDes row
 * and its text, a RecyclerView, four LinearLayout rows and a SwitchButton. The parent binding's
 * lookups run first. Unbind nulls these eleven fields before the parent releases its own, so the
 * activity must not touch them after unbind.
 */
package com.zennetia.s22.module.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;
import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

/**
 * Binds the views of the group management screen; the parent binding handles the title bar.
 */
public class GroupManagerActivity_ViewBinding extends SuperActivity_ViewBinding {
  private GroupManagerActivity target;

  public GroupManagerActivity_ViewBinding(GroupManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupManagerActivity_ViewBinding(GroupManagerActivity target, View source) {
    super(target, source);

    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.llDes = Utils.findRequiredViewAsType(source, R.id.ll_des, "field 'llDes'", LinearLayout.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    // Only the RecyclerView reference is stored; no layout manager or adapter is attached here.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.llInvite = Utils.findRequiredViewAsType(source, R.id.ll_invite, "field 'llInvite'", LinearLayout.class);
    target.llSetting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
    target.llExit = Utils.findRequiredViewAsType(source, R.id.ll_exit, "field 'llExit'", LinearLayout.class);
    target.llManager = Utils.findRequiredViewAsType(source, R.id.ll_manager, "field 'llManager'", LinearLayout.class);
    // The field sb is read from R.id.sb_disturb, so the field name and the id differ; a rename on
    // either side must keep this pair matched.
    target.sb = Utils.findRequiredViewAsType(source, R.id.sb_disturb, "field 'sb'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    GroupManagerActivity target = this.target;
    // Checked before any field is touched, so a double unbind fails without side effects.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tvName = null;
    target.tvId = null;
    target.llDes = null;
    target.tvDes = null;
    target.rv = null;
    target.llInvite = null;
    target.llSetting = null;
    target.llExit = null;
    target.llManager = null;
    target.sb = null;

    super.unbind();
  }
}
