/*
 * Forwards native express ad events into a refreshable list. Every event except closing only
 * writes a log line. Closing an ad searches the RecyclerView's MultiTypeAdapter for the
 * HeadlinesBean holding that exact view, removes that row with an item-removal notification, and
 * then destroys the view. The list widget, recycleView, is inherited from RefreshLayoutFragment,
 * so subclasses supply the list content.
 */
package com.zennetia.s22.ad.gdt;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.zennetia.s22.entity.HeadlinesBean;
import com.zennetia.s22.module.refreshlayout.RefreshLayoutFragment;
import com.zennetia.s22.util.base.lg;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * @explain：信息流广告列表继承
 * A paged list whose rows may include native express ads (HeadlinesBean type 2, drawn by
 * AdStreamViewBinder). It receives the ad events; a closed ad leaves the list.
 */
public abstract class GdtListFragment extends RefreshLayoutFragment implements NativeExpressAD.NativeExpressADListener {

    /**
     * Instance field used only as the log tag for every callback below.
     */
    private String TAG = "GdtListFragment";

    @Override
    public void onNoAD(AdError adError) {
        // No fallback or retry happens here; a failed load only leaves the code and message in the
        // log.
        lg.i(TAG, "onNoAD: code " + adError.getErrorCode() + ", msg " + adError.getErrorMsg());
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // A null list is logged as 0 rather than dereferenced.
        lg.i(TAG, "onADLoaded: " + (adList == null ? 0 : adList.size()));
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        lg.i(TAG, "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        lg.i(TAG, "onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        lg.i(TAG, "onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        lg.i(TAG, "onADClicked");
    }

    /**
     * The user closed an ad: its row is removed from the list and the ad view released.
     */
    @Override
    public void onADClosed(NativeExpressADView adView) {
        lg.i(TAG, "onADClosed");
        // With no list, or an adapter that is not a MultiTypeAdapter, no row is removed but the ad
        // view is still destroyed below.
        if (recycleView != null) {
            RecyclerView.Adapter<?> adapter = recycleView.getAdapter();
            if (adapter instanceof MultiTypeAdapter) {
                List<?> items = ((MultiTypeAdapter) adapter).getItems();
                for (int i = 0; i < items.size(); i++) {
                    Object item = items.get(i);
                    // The match is by reference (==), so only the bean that owns this very view
                    // object is removed; break stops after the first hit, so shifting indices
                    // after the removal never matter.
                    if (item instanceof HeadlinesBean && ((HeadlinesBean) item).getAdView() == adView) {
                        // The item leaves the backing list before notifying, so the adapter's
                        // count already matches; e.g. with 10 rows and the ad at index 3, the list
                        // shrinks to 9 and notifyItemRemoved(3) animates that slot away.
                        items.remove(i);
                        adapter.notifyItemRemoved(i);
                        break;
                    }
                }
            }
        }
        // Runs whether or not a row was found, so a closed ad is always released.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        lg.i(TAG, "onADLeftApplication");
    }
}
