/*
 * Fills the activity's image, input box and create-button fields from the view tree once the
 * parent binding has bound its own views, and on unbind nulls them before handing over to the
 * parent. Unbind may run only once: a second call finds the target already cleared and throws.
 */
package com.zennetia.s22.module.group;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

/**
 * Binds the views of the new-group form; the parent binding handles the title bar.
 */
public class GroupCreateActivity_ViewBinding extends SuperActivity_ViewBinding {
  private GroupCreateActivity target;

  public GroupCreateActivity_ViewBinding(GroupCreateActivity target) {
    // Searches the whole window, so setContentView must have run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  public GroupCreateActivity_ViewBinding(GroupCreateActivity target, View source) {
    super(target, source);

    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.tvCreate = Utils.findRequiredViewAsType(source, R.id.tv_create, "field 'tvCreate'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupCreateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.et = null;
    target.tvCreate = null;

    super.unbind();
  }
}
