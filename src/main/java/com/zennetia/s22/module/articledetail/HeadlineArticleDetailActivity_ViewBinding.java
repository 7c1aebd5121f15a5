/*
 * Looks up every view of HeadlineArticleDetailActivity by resource id, stores it in the activity's
 * fields, and later clears those fields again. The one-argument constructor uses the window's
 * decor view as the root, and the two-argument one takes any root view. Both first let
 * SuperActivity_ViewBinding bind its own fields. unbind undoes this in reverse: it drops the
 * target, nulls each field, then hands off to the superclass, and it may run only once per
 * binding.
 */
package com.zennetia.s22.module.articledetail;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;
import com.zennetia.s22.widget.CountCircle;

import pl.droidsonroids.gif.GifImageView;

public class HeadlineArticleDetailActivity_ViewBinding extends SuperActivity_ViewBinding {
  /**
   * Set only between binding and unbind; null afterwards marks the binding as cleared.
   */
  private HeadlineArticleDetailActivity target;

  public HeadlineArticleDetailActivity_ViewBinding(HeadlineArticleDetailActivity target) {
    // Searches the whole activity window, so every id below must exist somewhere in the activity's
    // inflated content.
    this(target, target.getWindow().getDecorView());
  }

  public HeadlineArticleDetailActivity_ViewBinding(HeadlineArticleDetailActivity target,
      View source) {
    // The base binding runs first, so its fields are set before this class's.
    super(target, source);

    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, with the quoted
    // field name in the message, instead of leaving the field null.
    target.tvCTitle = Utils.findRequiredViewAsType(source, R.id.tv_c_title, "field 'tvCTitle'", TextView.class);
    target.ivCImg = Utils.findRequiredViewAsType(source, R.id.iv_c_img, "field 'ivCImg'", ImageView.class);
    target.tvCEditorName = Utils.findRequiredViewAsType(source, R.id.tv_c_editor_name, "field 'tvCEditorName'", TextView.class);
    target.tvCEditorDate = Utils.findRequiredViewAsType(source, R.id.tv_c_editor_date, "field 'tvCEditorDate'", TextView.class);
    target.tvMineBrand = Utils.findRequiredViewAsType(source, R.id.tv_mine_brand, "field 'tvMineBrand'", TextView.class);
    target.ivCContactImg = Utils.findRequiredViewAsType(source, R.id.iv_c_contact_img, "field 'ivCContactImg'", ImageView.class);
    target.tvCContactName = Utils.findRequiredViewAsType(source, R.id.tv_c_contact_name, "field 'tvCContactName'", TextView.class);
    target.tvCContactBrand = Utils.findRequiredViewAsType(source, R.id.tv_c_contact_brand, "field 'tvCContactBrand'", TextView.class);
    target.ivCContact = Utils.findRequiredViewAsType(source, R.id.iv_c_contact, "field 'ivCContact'", ImageView.class);
    // Field and id names differ here: rlCContact comes from R.id.rl_contact, just as mBdwebview
    // comes from R.id.detail_bd and llBrandWeiXin from R.id.ll_brand_weixin.
    target.rlCContact = Utils.findRequiredViewAsType(source, R.id.rl_contact, "field 'rlCContact'", RelativeLayout.class);
    // Bound as GifImageView, so the layout view with this id must be that type or a subclass of
    // it.
    target.ivGif = Utils.findRequiredViewAsType(source, R.id.iv_gif, "field 'ivGif'", GifImageView.class);
    target.mBdwebview = Utils.findRequiredViewAsType(source, R.id.detail_bd, "field 'mBdwebview'", WebView.class);
    target.tvCReadNum = Utils.findRequiredViewAsType(source, R.id.tv_c_read_num, "field 'tvCReadNum'", TextView.class);
    target.ivCFavor = Utils.findRequiredViewAsType(source, R.id.iv_c_favor, "field 'ivCFavor'", ImageView.class);
    target.tvCFavorNum = Utils.findRequiredViewAsType(source, R.id.tv_c_favor_num, "field 'tvCFavorNum'", TextView.class);
    target.ivCLike = Utils.findRequiredViewAsType(source, R.id.iv_c_like, "field 'ivCLike'", ImageView.class);
    target.tvCLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_c_like_num, "field 'tvCLikeNum'", TextView.class);
    target.tvCSuggest = Utils.findRequiredViewAsType(source, R.id.tv_c_suggest, "field 'tvCSuggest'", TextView.class);
    target.ivGroupImg = Utils.findRequiredViewAsType(source, R.id.iv_group_img, "field 'ivGroupImg'", ImageView.class);
    target.ivGroupUpload = Utils.findRequiredViewAsType(source, R.id.iv_group_upload, "field 'ivGroupUpload'", ImageView.class);
    target.tvGroupDes = Utils.findRequiredViewAsType(source, R.id.tv_group_des, "field 'tvGroupDes'", TextView.class);
    target.ivBrandUserImg = Utils.findRequiredViewAsType(source, R.id.iv_brand_user_img, "field 'ivBrandUserImg'", ImageView.class);
    target.tvBrandUserName = Utils.findRequiredViewAsType(source, R.id.tv_brand_user_name, "field 'tvBrandUserName'", TextView.class);
    target.tvBrandName = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'tvBrandName'", TextView.class);
    target.llGroupBrand = Utils.findRequiredViewAsType(source, R.id.ll_group_brand, "field 'llGroupBrand'", LinearLayout.class);
    target.llBrandDial = Utils.findRequiredViewAsType(source, R.id.ll_brand_dial, "field 'llBrandDial'", LinearLayout.class);
    target.llBrandWeiXin = Utils.findRequiredViewAsType(source, R.id.ll_brand_weixin, "field 'llBrandWeiXin'", LinearLayout.class);
    target.ivBrandImg = Utils.findRequiredViewAsType(source, R.id.iv_brand_img, "field 'ivBrandImg'", ImageView.class);
    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rvGoods'", RecyclerView.class);
    target.rvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rvRecommend'", RecyclerView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    // The layout view with id cc must be a CountCircle, or this lookup throws.
    target.cc = Utils.findRequiredViewAsType(source, R.id.cc, "field 'cc'", CountCircle.class);
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    HeadlineArticleDetailActivity target = this.target;
    // A second unbind call stops here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, which is what makes the check above fire on any later call.
    this.target = null;

    // After these assignments the activity no longer holds its views through these fields, and any
    // code that reads them afterwards gets null.
    target.tvCTitle = null;
    target.ivCImg = null;
    target.tvCEditorName = null;
    target.tvCEditorDate = null;
    target.tvMineBrand = null;
    target.ivCContactImg = null;
    target.tvCContactName = null;
    target.tvCContactBrand = null;
    target.ivCContact = null;
    target.rlCContact = null;
    target.ivGif = null;
    target.mBdwebview = null;
    target.tvCReadNum = null;
    target.ivCFavor = null;
    target.tvCFavorNum = null;
    target.ivCLike = null;
    target.tvCLikeNum = null;
    target.tvCSuggest = null;
    target.ivGroupImg = null;
    target.ivGroupUpload = null;
    target.tvGroupDes = null;
    target.ivBrandUserImg = null;
    target.tvBrandUserName = null;
    target.tvBrandName = null;
    target.llGroupBrand = null;
    target.llBrandDial = null;
    target.llBrandWeiXin = null;
    target.ivBrandImg = null;
    target.rvGoods = null;
    target.rvRecommend = null;
    target.ivShare = null;
    target.cc = null;
    target.nsv = null;

    // The superclass clears its own fields last, the reverse of the constructor, where the base
    // binds first.
    super.unbind();
  }
}
