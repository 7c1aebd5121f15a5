/*
 * Binds the views of a KeyBoardFragment to its fields and releases them again. The constructor
 * looks up each view by id under the given root view, casts it to the field's type and stores it
 * on the fragment. unbind then sets the same fields to null so the fragment keeps no view
 * references. unbind may run only once per binding, because a second call throws.
 */
package com.zennetia.s22.module.chatdetail;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennetia.s22.R;

public class KeyBoardFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; it is set to null by unbind and that null marks the binding
   * as already cleared.
   */
  private KeyBoardFragment target;

  public KeyBoardFragment_ViewBinding(KeyBoardFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is of another
    // type, and the quoted text names the field in that error.
    target.llHeadline = Utils.findRequiredViewAsType(source, R.id.ll_headline, "field 'llHeadline'", LinearLayout.class);
    target.llCard = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'llCard'", LinearLayout.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.llMine = Utils.findRequiredViewAsType(source, R.id.ll_mine, "field 'llMine'", LinearLayout.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.ivSmile = Utils.findRequiredViewAsType(source, R.id.iv_smile, "field 'ivSmile'", ImageView.class);
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    target.tvVoice = Utils.findRequiredViewAsType(source, R.id.tv_voice, "field 'tvVoice'", TextView.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.llSmile = Utils.findRequiredViewAsType(source, R.id.ll_smile, "field 'llSmile'", LinearLayout.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.llAddPic = Utils.findRequiredViewAsType(source, R.id.ll_add_pic, "field 'llAddPic'", LinearLayout.class);
    target.llAddArticle = Utils.findRequiredViewAsType(source, R.id.ll_add_article, "field 'llAddArticle'", LinearLayout.class);
    target.llAddCard = Utils.findRequiredViewAsType(source, R.id.ll_add_card, "field 'llAddCard'", LinearLayout.class);
    target.llAddVoice = Utils.findRequiredViewAsType(source, R.id.ll_add_voice, "field 'llAddVoice'", LinearLayout.class);
    target.rvSmile = Utils.findRequiredViewAsType(source, R.id.rv_smile, "field 'rvSmile'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field cleared before the views are nulled, so a
    // repeated call fails at the null check instead of touching the fragment again.
    KeyBoardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is cleared here, so a view added there must also be
    // nulled here.
    target.llHeadline = null;
    target.llCard = null;
    target.llAddress = null;
    target.llMine = null;
    target.ivAdd = null;
    target.ivSmile = null;
    target.ivVoice = null;
    target.tvVoice = null;
    target.et = null;
    target.llSmile = null;
    target.tvSend = null;
    target.rl = null;
    target.llContent = null;
    target.llAddPic = null;
    target.llAddArticle = null;
    target.llAddCard = null;
    target.llAddVoice = null;
    target.rvSmile = null;
  }
}
