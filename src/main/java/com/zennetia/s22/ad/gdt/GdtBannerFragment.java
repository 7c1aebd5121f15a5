/*
 * Abstract fragment base that shows a GDT unified banner inside a container supplied by the
 * subclass. refreshBanner stores the container and, only when the shared-preference flag
 * IS_OPEN_AD is true, puts a fresh banner view into it and loads an ad. closeBanner empties the
 * container and destroys the view. The listener callbacks only log, except a click, which can
 * attach the shared download-confirm listener.
 */
package com.zennetia.s22.ad.gdt;

import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.zennetia.s22.ad.gdt.data.GdtAdData;
import com.zennetia.s22.ad.gdt.down.DownloadConfirmHelper;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.ui.base.BaseFragment;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.lg;

import java.util.Locale;

/**
 * @explain：广告banner
 */

public abstract class GdtBannerFragment extends BaseFragment implements UnifiedBannerADListener {

    UnifiedBannerView bv;
    private String TAG = "AdFragment";
    ViewGroup viewGroup;

    /**
     * refreshBanner must run before closeBanner, because closeBanner uses the stored viewGroup
     * directly.
     */
    public void refreshBanner(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        boolean isOpenAd = SPUtils.getBoolean(BaseApps.getInstance(), "IS_OPEN_AD");
        if (isOpenAd) {
            getBanner().loadAD();
        }
    }

    public void closeBanner() {
        viewGroup.removeAllViews();
        if (bv != null) {
            bv.destroy();
            bv = null;
        }
    }

    private UnifiedBannerView getBanner() {
        if (bv != null) {
            // The previous banner is removed from the container and destroyed before a new one
            // takes its place, so repeated refreshes never stack views.
            viewGroup.removeView(bv);
            bv.destroy();
        }
        bv = new UnifiedBannerView(getActivity(), GdtAdData.GDT_BANNER_ID, this);

        /**
         * 设置轮播时长，单位s
         */
        bv.setRefresh(30);

        viewGroup.addView(bv);
        return bv;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bv != null) {
            bv.destroy();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        String log = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg());
        lg.i(TAG, "onNoAD: " + log);
    }

    @Override
    public void onADReceive() {
        lg.i(TAG, "onADReceive ");
    }

    @Override
    public void onADExposure() {
        lg.i(TAG, "onADExposure ");
    }

    @Override
    public void onADClosed() {
        lg.i(TAG, "onADClosed ");
    }

    @Override
    public void onADClicked() {
        lg.i(TAG, "onADClicked ");
        // Only when the helper reports a custom dialog does the banner's download confirmation go
        // to the shared listener.
        if (DownloadConfirmHelper.isUseCustomDialog()) {//使用自定义弹窗
            bv.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
        }
    }

    @Override
    public void onADLeftApplication() {
        lg.i(TAG, "onADLeftApplication ");
    }

}
