/*
 * Binds the shared list frame of the chat-detail screens onto ChatDetailRefreshLayoutFragment: the
 * empty-state text, the RecyclerView inside its SmartRefreshLayout, the content and list
 * containers, the group sign image, and the loading row with its image. unbind nulls the same
 * eight fields.
 */
package com.zennetia.s22.module.chatdetail.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zennetia.s22.R;

/**
 * Binds the list, loading and sign views of fragment_list_chat_detail. ChatDetailFragment's binding
 * extends this one. rlMain is not bound here: addMain looks it up itself.
 */
public class ChatDetailRefreshLayoutFragment_ViewBinding implements Unbinder {
  private ChatDetailRefreshLayoutFragment target;

  /**
   * A subclass binding passes its own fragment through here, so these eight fields are set before
   * the subclass binds its own.
   */
  public ChatDetailRefreshLayoutFragment_ViewBinding(ChatDetailRefreshLayoutFragment target, View source) {
    this.target = target;

    // The field name differs from its id: tvNoData is bound from tv_msg, so renaming either side
    // must keep this pair together.
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvNoData'", TextView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycleView'", RecyclerView.class);
    // Every lookup is required, so any layout used with this binding must keep all eight ids with
    // these view types.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", LinearLayout.class);
    target.ivGroupSign = Utils.findRequiredViewAsType(source, R.id.iv_group_sign, "field 'ivGroupSign'", ImageView.class);
    target.llList = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'llList'", LinearLayout.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatDetailRefreshLayoutFragment target = this.target;
    // Unbinding is allowed only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Cleared in binding order; a new field needs a matching line here.
    target.tvNoData = null;
    target.recycleView = null;
    target.mRefreshLayout = null;
    target.contentLayout = null;
    target.ivGroupSign = null;
    target.llList = null;
    target.llLoading = null;
    target.ivLoading = null;
  }
}
