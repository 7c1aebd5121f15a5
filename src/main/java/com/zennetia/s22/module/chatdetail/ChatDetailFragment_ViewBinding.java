/*
 * ButterKnife view binding for ChatDetailFragment that looks up the pin-to-top banner views
 * (announcement marquee, text, article and card rows, close icon) on top of the bindings made by
 * the base refresh-layout binding. The constructor binds the base fields first through super, then
 * this class's fields. unbind clears this class's fields before delegating to the base, so it must
 * be called at most once per instance.
 */
package com.zennetia.s22.module.chatdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.marquee.dingrui.marqueeviewlib.MarqueeView;
import com.zennetia.s22.R;
import com.zennetia.s22.module.chatdetail.base.ChatDetailRefreshLayoutFragment_ViewBinding;

public class ChatDetailFragment_ViewBinding extends ChatDetailRefreshLayoutFragment_ViewBinding {
  /**
   * Bound fragment, held only until unbind; null afterwards marks the binding as cleared.
   */
  private ChatDetailFragment target;

  public ChatDetailFragment_ViewBinding(ChatDetailFragment target, View source) {
    // The base binding runs first, so inherited view fields are already set when the lookups below
    // run.
    super(target, source);
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class;
    // the quoted text names the field in that error. The ivTopClose field is filled from
    // R.id.iv_close.
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", LinearLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.llAnnouncement = Utils.findRequiredViewAsType(source, R.id.ll_announcement, "field 'llAnnouncement'", LinearLayout.class);
    target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'marqueeView'", MarqueeView.class);
    target.llTopTv = Utils.findRequiredViewAsType(source, R.id.ll_top_tv, "field 'llTopTv'", LinearLayout.class);
    target.tvTopContent = Utils.findRequiredViewAsType(source, R.id.tv_top_content, "field 'tvTopContent'", TextView.class);
    target.tvExpand = Utils.findRequiredViewAsType(source, R.id.tv_expand, "field 'tvExpand'", TextView.class);
    target.llTopArticle = Utils.findRequiredViewAsType(source, R.id.ll_top_article, "field 'llTopArticle'", LinearLayout.class);
    target.llTopCard = Utils.findRequiredViewAsType(source, R.id.ll_top_card, "field 'llTopCard'", LinearLayout.class);
    target.tvArticleTitle = Utils.findRequiredViewAsType(source, R.id.tv_article_title, "field 'tvArticleTitle'", TextView.class);
    target.tvArticleDes = Utils.findRequiredViewAsType(source, R.id.tv_article_des, "field 'tvArticleDes'", TextView.class);
    target.ivArticle = Utils.findRequiredViewAsType(source, R.id.iv_article, "field 'ivArticle'", ImageView.class);
    target.tvCardTitle = Utils.findRequiredViewAsType(source, R.id.tv_card_title, "field 'tvCardTitle'", TextView.class);
    target.ivCard = Utils.findRequiredViewAsType(source, R.id.iv_card, "field 'ivCard'", ImageView.class);
    target.ivTopClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivTopClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatDetailFragment target = this.target;
    // A second unbind call throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTop = null;
    target.llTop = null;
    target.llAnnouncement = null;
    target.marqueeView = null;
    target.llTopTv = null;
    target.tvTopContent = null;
    target.tvExpand = null;
    target.llTopArticle = null;
    target.llTopCard = null;
    target.tvArticleTitle = null;
    target.tvArticleDes = null;
    target.ivArticle = null;
    target.tvCardTitle = null;
    target.ivCard = null;
    target.ivTopClose = null;

    // Base fields are released last, reversing the order in which the constructor bound them.
    super.unbind();
  }
}
