/*
 * Connects the five annotated view fields of AddressBoxNewFragment to views in its layout and
 * clears them again. The constructor looks each one up by id in the source view and casts it,
 * failing with an exception if a view is missing or of another type. unbind nulls the same fields
 * and throws if it is called a second time.
 */
package com.zennetia.s22.module.addressboxnew;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennetia.s22.R;

public class AddressBoxNewFragment_ViewBinding implements Unbinder {

    private AddressBoxNewFragment target;

    public AddressBoxNewFragment_ViewBinding(AddressBoxNewFragment target, View source) {
        this.target = target;

        target.ivAddressChatSearch = Utils.findRequiredViewAsType(source, R.id.iv_address_chat_search, "field 'ivAddressChatSearch'", ImageView.class);
        target.ivAddressChatElse = Utils.findRequiredViewAsType(source, R.id.iv_address_chat_else, "field 'ivAddressChatElse'", ImageView.class);
        target.tvAddressChatContent = Utils.findRequiredViewAsType(source, R.id.tv_address_chat_content, "field 'tvAddressChatContent'", TextView.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.rvSlide = Utils.findRequiredViewAsType(source, R.id.rv_slide, "field 'rvSlide'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AddressBoxNewFragment target = this.target;
        // A null target means unbind already ran; the reference is dropped before the fields are
        // nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAddressChatSearch = null;
        target.ivAddressChatElse = null;
        target.tvAddressChatContent = null;
        target.rv = null;
        target.rvSlide = null;
    }
}
