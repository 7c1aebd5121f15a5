/*
 * Binds ChooseBrandActivity's chosen-brand strip, search bar and three lists after the parent's
 * title-bar bindings, and unbinds in the opposite layering: its own fields first, the parent's
 * last.
 */
package com.zennetia.s22.module.brand;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennetia.s22.R;
import com.zennetia.s22.ui.base.SuperActivity_ViewBinding;

/**
 * Binds ChooseBrandActivity's fields to views in its page layout and clears them again in
 * unbind(); the parent binding handles the title bar fields.
 */
public class ChooseBrandActivity_ViewBinding extends SuperActivity_ViewBinding {
  private ChooseBrandActivity target;

  /**
   * Looks views up in the window's decor view, which holds the whole page once the content view
   * has been set.
   */
  public ChooseBrandActivity_ViewBinding(ChooseBrandActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is absent from source or the view is not of the given class.
   */
  public ChooseBrandActivity_ViewBinding(ChooseBrandActivity target, View source) {
    super(target, source);

    this.target = target;

    // The chosen-brand container and its brand text come first; each lookup stands alone, so their
    // order does not matter.
    target.llChosen = Utils.findRequiredViewAsType(source, R.id.ll_chosen, "field 'llChosen'", LinearLayout.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tvBrand'", TextView.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    // Three separate RecyclerView fields, rv, rvSlide and rvKeyword, each tied to its own id; the
    // layout must contain all three even if one is hidden.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.rvSlide = Utils.findRequiredViewAsType(source, R.id.rv_slide, "field 'rvSlide'", RecyclerView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.rvKeyword = Utils.findRequiredViewAsType(source, R.id.rv_keyword, "field 'rvKeyword'", RecyclerView.class);
  }

  /**
   * Can run only once: a second call throws, because target is cleared before the fields.
   */
  @Override
  public void unbind() {
    ChooseBrandActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line the activity's fields are nulled one by one; view code still running against
    // them afterwards sees null.
    this.target = null;

    target.llChosen = null;
    target.tvBrand = null;
    target.ivClear = null;
    target.et = null;
    target.rv = null;
    target.rvSlide = null;
    target.tvSearch = null;
    target.rvKeyword = null;

    // The parent releases its bindings after this subclass's.
    super.unbind();
  }
}
