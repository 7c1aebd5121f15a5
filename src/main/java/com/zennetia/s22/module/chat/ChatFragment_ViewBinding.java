/*
 * Binds ChatFragment's five @BindView fields by id in the Butterknife style.
 * findRequiredViewAsType fails if a view is missing or has the wrong type, and unbind nulls the
 * same fields.
 */
package com.zennetia.s22.module.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennetia.s22.R;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  /**
   * Must run after the fragment's layout is inflated, because source is searched for each id.
   */
  public ChatFragment_ViewBinding(ChatFragment target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'bannerContainer'", ViewGroup.class);
    target.ivAddressChatSearch = Utils.findRequiredViewAsType(source, R.id.iv_address_chat_search, "field 'ivAddressChatSearch'", ImageView.class);
    target.ivAddressChatElse = Utils.findRequiredViewAsType(source, R.id.iv_address_chat_else, "field 'ivAddressChatElse'", ImageView.class);
    target.tvAddressChatContent = Utils.findRequiredViewAsType(source, R.id.tv_address_chat_content, "field 'tvAddressChatContent'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatFragment target = this.target;
    // A second unbind call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields releases the destroyed view hierarchy.
    target.rv = null;
    target.bannerContainer = null;
    target.ivAddressChatSearch = null;
    target.ivAddressChatElse = null;
    target.tvAddressChatContent = null;
  }
}
