/*
 * Binds two input boxes, an image, a submit button and a SwitchButton into the activity on top of
 * the parent binding, and clears them on unbind before the parent clears its own.
 */
package com.zennetia.s22.module.group;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;
import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

/**
 * Binds the views of the group settings form; the parent binding handles the title bar.
 */
public class GroupSettingActivity_ViewBinding extends SuperActivity_ViewBinding {
  private GroupSettingActivity target;

  public GroupSettingActivity_ViewBinding(GroupSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupSettingActivity_ViewBinding(GroupSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    // et and etName come from separate ids; swapping the ids in the layout would silently swap
    // which box the activity reads.
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    // sb comes from R.id.sb_focus here, while GroupManagerActivity's sb comes from
    // R.id.sb_disturb: same field name, different view ids.
    target.sb = Utils.findRequiredViewAsType(source, R.id.sb_focus, "field 'sb'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    GroupSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a second unbind throws rather than calling super.unbind again.
    this.target = null;

    target.et = null;
    target.etName = null;
    target.iv = null;
    target.tvSubmit = null;
    target.sb = null;

    super.unbind();
  }
}
