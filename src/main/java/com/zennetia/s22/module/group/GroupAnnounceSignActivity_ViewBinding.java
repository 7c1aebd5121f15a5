/*
 * Looks up the editor's title text, input box, text view and edit button in the given view tree
 * and stores them in the activity's fields, after the parent binding has done its own lookups.
 * Unbind clears those fields and then lets the parent clear its own. A missing id, or a view of
 * another type, makes findRequiredViewAsType throw while the binding is built.
 */
package com.zennetia.s22.module.group;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

/**
 * Binds the views of the announcement / introduction editor; the parent binding handles the title bar.
 */
public class GroupAnnounceSignActivity_ViewBinding extends SuperActivity_ViewBinding {
  private GroupAnnounceSignActivity target;

  public GroupAnnounceSignActivity_ViewBinding(GroupAnnounceSignActivity target) {
    // Without an explicit root, the window's decor view is searched, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public GroupAnnounceSignActivity_ViewBinding(GroupAnnounceSignActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupAnnounceSignActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.et = null;
    target.tv = null;
    target.tvEdit = null;

    super.unbind();
  }
}
