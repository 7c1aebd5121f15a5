/*
 * Binds the 24 views of MineBrandFragment's card page, from the header images and brand banner
 * through the contact buttons to the fans, focus and friend counts, and nulls the same 24 fields
 * on unbind.
 */
package com.zennetia.s22.module.brand;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youth.banner.Banner;
import com.zennetia.s22.R;

/**
 * Binds the business-card fragment's views; BaseFragment has no bindings of its own.
 */
public class MineBrandFragment_ViewBinding implements Unbinder {
  private MineBrandFragment target;

  /**
   * source is the fragment's root view; a layout missing any of the 24 ids, or holding one under
   * another view type, makes this constructor throw before the later fields are set.
   */
  public MineBrandFragment_ViewBinding(MineBrandFragment target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tvBrand'", TextView.class);
    // banner is the Banner widget from com.youth.banner, checked by type like the plain views.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // ivHead and ivUser are separate ImageViews with separate ids, so each must be present in the
    // layout.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.ivUpload = Utils.findRequiredViewAsType(source, R.id.iv_upload, "field 'ivUpload'", ImageView.class);
    target.tvManager = Utils.findRequiredViewAsType(source, R.id.tv_manager, "field 'tvManager'", TextView.class);
    target.ivContact = Utils.findRequiredViewAsType(source, R.id.iv_contact, "field 'ivContact'", ImageView.class);
    target.tvFocus = Utils.findRequiredViewAsType(source, R.id.tv_focus, "field 'tvFocus'", TextView.class);
    target.ivUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'ivUser'", ImageView.class);
    // The call, phone, weixin and copy views are bound as plain TextViews; no listener is set
    // here, so their click handling is left to the fragment.
    target.tvCall = Utils.findRequiredViewAsType(source, R.id.tv_call, "field 'tvCall'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvWeixin = Utils.findRequiredViewAsType(source, R.id.tv_weixin, "field 'tvWeixin'", TextView.class);
    target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    // The two card actions and the check-more link are TextViews too.
    target.tvDeliveryCard = Utils.findRequiredViewAsType(source, R.id.tv_delivery_card, "field 'tvDeliveryCard'", TextView.class);
    target.tvSaveCard = Utils.findRequiredViewAsType(source, R.id.tv_save_card, "field 'tvSaveCard'", TextView.class);
    target.tvCheckMore = Utils.findRequiredViewAsType(source, R.id.tv_check_more, "field 'tvCheckMore'", TextView.class);
    // The three count TextViews for fans, focus and friends; the LinearLayout rows with matching
    // names follow.
    target.tvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tvFansNum'", TextView.class);
    target.tvFocusNum = Utils.findRequiredViewAsType(source, R.id.tv_focus_num, "field 'tvFocusNum'", TextView.class);
    target.tvFriendNum = Utils.findRequiredViewAsType(source, R.id.tv_friend_num, "field 'tvFriendNum'", TextView.class);
    target.llFans = Utils.findRequiredViewAsType(source, R.id.ll_fans, "field 'llFans'", LinearLayout.class);
    target.llFocus = Utils.findRequiredViewAsType(source, R.id.ll_focus, "field 'llFocus'", LinearLayout.class);
    target.llFriend = Utils.findRequiredViewAsType(source, R.id.ll_friend, "field 'llFriend'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MineBrandFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a repeat unbind throws at the check instead of running over
    // fields already cleared.
    this.target = null;

    // Fields are cleared in binding order; a field added to the constructor needs its null here
    // too, or the fragment keeps the view after unbind.
    target.iv = null;
    target.tv = null;
    target.tvBrand = null;
    target.banner = null;
    target.rv = null;
    target.ivHead = null;
    target.ivUpload = null;
    target.tvManager = null;
    target.ivContact = null;
    target.tvFocus = null;
    target.ivUser = null;
    target.tvCall = null;
    target.tvPhone = null;
    target.tvWeixin = null;
    target.tvCopy = null;
    target.tvDeliveryCard = null;
    target.tvSaveCard = null;
    target.tvCheckMore = null;
    target.tvFansNum = null;
    target.tvFocusNum = null;
    target.tvFriendNum = null;
    target.llFans = null;
    target.llFocus = null;
    target.llFriend = null;
  }
}
