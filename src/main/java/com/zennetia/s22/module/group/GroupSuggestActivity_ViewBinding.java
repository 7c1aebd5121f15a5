/*
 * Binds the complaint form's input box, a text view, the RecyclerView rvGroup and the submit
 * button into the activity after the parent binding runs. Unbind nulls all four before the
 * parent's own fields.
 */
package com.zennetia.s22.module.group;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

/**
 * Binds the views of the complaint form; the parent binding handles the title bar.
 */
public class GroupSuggestActivity_ViewBinding extends SuperActivity_ViewBinding {
  private GroupSuggestActivity target;

  public GroupSuggestActivity_ViewBinding(GroupSuggestActivity target) {
    // Binds against the decor view of the window.
    this(target, target.getWindow().getDecorView());
  }

  public GroupSuggestActivity_ViewBinding(GroupSuggestActivity target, View source) {
    super(target, source);

    this.target = target;

    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.rvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rvGroup'", RecyclerView.class);
    // This field uses its own id, tv_suggest_submit, not the tv_submit of other screens, so the
    // layout must carry that exact id.
    target.tvSuggestSubmit = Utils.findRequiredViewAsType(source, R.id.tv_suggest_submit, "field 'tvSuggestSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupSuggestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et = null;
    target.tv = null;
    target.rvGroup = null;
    target.tvSuggestSubmit = null;

    super.unbind();
  }
}
