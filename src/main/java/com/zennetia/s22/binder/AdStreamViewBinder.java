/*
 * Binds HeadlinesBean rows to a layout holding a FrameLayout. Each bind moves the bean's
 * NativeExpressADView into that frame and asks it to render. Rebinding the same view is skipped,
 * so it is not rendered twice. A view still attached elsewhere is detached first.
 */
package com.zennetia.s22.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.zennetia.s22.R;
import com.zennetia.s22.entity.HeadlinesBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 信息流广告
 * Draws a type-2 HeadlinesBean: its native express ad view fills the row.
 */
public class AdStreamViewBinder extends ItemViewBinder<HeadlinesBean, AdStreamViewBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_ad_stream, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, HeadlinesBean itemObject) {
        // May be null; the row then ends up empty after the frame is cleared.
        NativeExpressADView adView = itemObject.getAdView();
        // A recycled row may still hold another ad; an ad view can only have one parent.
        if (holder.flAd.getChildCount() > 0 && holder.flAd.getChildAt(0) == adView) {
            // The same ad view is already in this frame, so nothing changes and render() is not
            // called again.
            return;
        }
        // Cleared before adding, so a recycled holder never shows its old ad beside the new one.
        holder.flAd.removeAllViews();
        if (adView == null) {
            return;
        }
        // The view may still sit in another holder's frame; addView would throw
        // IllegalStateException for a child that already has a parent.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        holder.flAd.addView(adView);
        // Rendering is requested only after the view is attached to the row.
        adView.render();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Container the ad view is placed into; looked up once per holder.
         */
        private FrameLayout flAd;

        ViewHolder(View itemView) {
            super(itemView);
            flAd = itemView.findViewById(R.id.fl_ad);
        }
    }
}
