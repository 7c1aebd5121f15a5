/*
 * Looks up the fragment's radio group in the given view and nulls it on unbind. There is no parent
 * binding to chain.
 */
package com.zennetia.s22.module.systemmsg.fragment;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennetia.s22.R;

/**
 * Binds and clears the radio group that switches the new-friend pages.
 */
public class FriendStatusFragment_ViewBinding implements Unbinder {

    private FriendStatusFragment target;

    public FriendStatusFragment_ViewBinding(FriendStatusFragment target, View source) {
        this.target = target;

        target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        FriendStatusFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind fail at the check above.
        this.target = null;

        target.rg = null;
    }
}
