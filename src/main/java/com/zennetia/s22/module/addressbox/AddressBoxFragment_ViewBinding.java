/*
 * Looks up three views in the fragment's layout, stores them in the fragment's fields, and nulls
 * them again on unbind. Each lookup uses findRequiredViewAsType, which throws when the id is
 * missing or the view has another type, using the quoted field name in the message.
 */
package com.zennetia.s22.module.addressbox;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennetia.s22.R;

/**
 * Binds and clears the old address book's annotated views; the ids have to exist in the layout.
 */
public class AddressBoxFragment_ViewBinding implements Unbinder {

    private AddressBoxFragment target;

    public AddressBoxFragment_ViewBinding(AddressBoxFragment target, View source) {
        this.target = target;

        target.rvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rvGroup'", RecyclerView.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'bannerContainer'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        AddressBoxFragment target = this.target;
        // A second unbind throws instead of doing nothing, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvGroup = null;
        target.rv = null;
        target.bannerContainer = null;
    }
}
