/*
 * Binds the fragment's seven view fields by id from the given root view, after the superclass
 * constructor has bound the base fragment's own fields. Utils.findRequiredViewAsType reports a
 * view that is missing or of the wrong type as an error instead of leaving the field null. unbind
 * reverses this: it nulls the seven fields, then lets the superclass clear its own.
 */
package com.zennetia.s22.module.community.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.zennetia.s22.R;
import com.zennetia.s22.module.refreshlayout.SpecialRefreshLayoutFragment_ViewBinding;
import com.zennetia.s22.util.indicator.AnyViewIndicator;

public class CommunityReFocusFragment_ViewBinding extends SpecialRefreshLayoutFragment_ViewBinding {
    private CommunityReFocusFragment target;

    public CommunityReFocusFragment_ViewBinding(CommunityReFocusFragment target, View source) {
        super(target, source);

        this.target = target;

        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.llAdd = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'llAdd'", LinearLayout.class);
        target.llRecommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'llRecommend'", LinearLayout.class);
        target.llTopic = Utils.findRequiredViewAsType(source, R.id.ll_topic, "field 'llTopic'", LinearLayout.class);
        target.llSign = Utils.findRequiredViewAsType(source, R.id.ll_sign, "field 'llSign'", LinearLayout.class);
        target.rvTopic = Utils.findRequiredViewAsType(source, R.id.rv_topic, "field 'rvTopic'", RecyclerView.class);
        target.gridIndicator = Utils.findRequiredViewAsType(source, R.id.anyViewIndicator, "field 'gridIndicator'", AnyViewIndicator.class);
    }

    @Override
    public void unbind() {
        CommunityReFocusFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
        target.llAdd = null;
        target.llRecommend = null;
        target.llTopic = null;
        target.llSign = null;
        target.rvTopic = null;
        target.gridIndicator = null;

        // The superclass is unbound last, after this class's fields have been cleared.
        super.unbind();
    }
}
