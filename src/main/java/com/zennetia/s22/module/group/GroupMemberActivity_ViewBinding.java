/*
 * Binds a clear icon, a search input and a search button into the activity after the parent
 * binding's own lookups, and nulls all three on unbind before the parent clears its fields.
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
 * Binds the views of the member search bar; the parent binding handles the title bar.
 */
public class GroupMemberActivity_ViewBinding extends SuperActivity_ViewBinding {
  private GroupMemberActivity target;

  public GroupMemberActivity_ViewBinding(GroupMemberActivity target) {
    // Searches the decor view of the window.
    this(target, target.getWindow().getDecorView());
  }

  public GroupMemberActivity_ViewBinding(GroupMemberActivity target, View source) {
    super(target, source);

    this.target = target;

    // Lookups run in order and the first missing id throws, so the fields after it are never set.
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClear = null;
    target.et = null;
    target.tvSearch = null;

    super.unbind();
  }
}
