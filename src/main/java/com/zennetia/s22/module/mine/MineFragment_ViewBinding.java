/*
 * Binds sixteen of the fragment's fields to views inside the given source view, then nulls all of
 * them in unbind(). It has no parent binding, so every field the fragment binds is listed here and
 * nowhere else. Each lookup is required, so removing an id from the layout or changing a view's
 * type makes the constructor throw, naming the field. A field added to the fragment needs both a
 * lookup here and a matching null assignment in unbind(), or the fragment keeps a reference to the
 * old view.
 */
package com.zennetia.s22.module.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youth.banner.Banner;
import com.zennetia.s22.R;

/**
 * Binds the "Mine" page's views (profile card, counters, menus, banner) by id and clears them again
 * in unbind().
 */
public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // The field name and the id differ: tvFeedBackNum is looked up under tv_msg, so search by the
    // id when editing the layout.
    target.tvFeedBackNum = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvFeedBackNum'", TextView.class);
    target.ivFeedback = Utils.findRequiredViewAsType(source, R.id.iv_feedback, "field 'ivFeedback'", ImageView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.tvUid = Utils.findRequiredViewAsType(source, R.id.tv_uid, "field 'tvUid'", TextView.class);
    target.tvReward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tvReward'", TextView.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tvBrand'", TextView.class);
    target.llBanner = Utils.findRequiredViewAsType(source, R.id.ll_banner, "field 'llBanner'", LinearLayout.class);
    target.ivInviteNew = Utils.findRequiredViewAsType(source, R.id.iv_invite_new, "field 'ivInviteNew'", ImageView.class);
    // Five RecyclerViews come from five separate ids; each keeps its own adapter and layout
    // manager in the fragment.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.rvItem = Utils.findRequiredViewAsType(source, R.id.rv_item, "field 'rvItem'", RecyclerView.class);
    target.rvOwn = Utils.findRequiredViewAsType(source, R.id.rv_own, "field 'rvOwn'", RecyclerView.class);
    target.rvShop = Utils.findRequiredViewAsType(source, R.id.rv_shop, "field 'rvShop'", RecyclerView.class);
    target.rvElse = Utils.findRequiredViewAsType(source, R.id.rv_else, "field 'rvElse'", RecyclerView.class);
    // Typed as ViewGroup, so any container layout may sit under banner_container.
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'bannerContainer'", ViewGroup.class);
    // Banner is the view class from the com.youth.banner library, so the layout must declare that
    // class under this id, or the lookup fails.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind() throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same sixteen fields bound above; leaving one out would keep that view alive after
    // the fragment's view is destroyed.
    target.tvFeedBackNum = null;
    target.ivFeedback = null;
    target.iv = null;
    target.tv = null;
    target.tvUid = null;
    target.tvReward = null;
    target.tvBrand = null;
    target.llBanner = null;
    target.ivInviteNew = null;
    target.rv = null;
    target.rvItem = null;
    target.rvOwn = null;
    target.rvShop = null;
    target.rvElse = null;
    target.bannerContainer = null;
    target.banner = null;
  }
}
