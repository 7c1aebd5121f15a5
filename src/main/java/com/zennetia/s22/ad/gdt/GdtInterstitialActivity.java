/*
 * Abstract activity base that manages one GDT unified interstitial ad. Calls go in order:
 * initInterstitialAd creates the ad and its video options when IS_OPEN_AD is set, then
 * loadInterstitialAd stores a listener and requests an ad, then onRenderSuccess notifies that
 * listener so the caller can call showInterstitialAD. The activity itself serves as both the ad
 * listener and the media listener. Every other callback only logs, and onDestroy destroys the ad.
 */
package com.zennetia.s22.ad.gdt;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.zennetia.s22.ad.gdt.data.GdtAdData;
import com.zennetia.s22.ad.gdt.down.DownloadConfirmHelper;
import com.zennetia.s22.ad.listener.IAdListener;
import com.zennetia.s22.module.share.activity.ShareBaseActivity;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.lg;

import java.util.Locale;

/**
 * @explain：插屏activity继承
 */

public abstract class GdtInterstitialActivity extends ShareBaseActivity implements UnifiedInterstitialADListener,
        UnifiedInterstitialMediaListener {

    private UnifiedInterstitialAD iad;
    private IAdListener mListener;

    public void initInterstitialAd() {
        // When the flag is false, iad keeps its previous value (null on the first call), so later
        // load and show calls do nothing.
        boolean isOpenAd = SPUtils.getBoolean(this, "IS_OPEN_AD");
        if (isOpenAd) {
            iad = getIAD();
            setVideoOption();
        }
    }

    /**
     * 需调用showInterstitialAD()展示广告
     */
    public void loadInterstitialAd(IAdListener iadListener) {
        // onRenderSuccess calls the listener stored here, so loadInterstitialAd must have run
        // before any ad renders.
        this.mListener = iadListener;
        if (iad != null) {
            iad.loadAD();
        }
    }

    /**
     * 生成IAd
     */
    private UnifiedInterstitialAD getIAD() {
        String posId = GdtAdData.GDT_INTERSTITIAL_ID;
        // Reinitializing closes and destroys any previous ad first, which leaves iad null, so the
        // next branch always builds a new instance and only one ad is live at a time.
        if (iad != null) {//关闭&销毁广告
            iad.close();
            iad.destroy();
            iad = null;
        }
        if (iad == null) {
            iad = new UnifiedInterstitialAD(this, posId, this);
            iad.setMediaListener(this);
        }
        return iad;
    }

    /**
     * 展示插屏广告
     */
    public void showInterstitialAD() {
        // Shows the ad only when one exists and the SDK reports it valid; otherwise the call does
        // nothing.
        if (null != iad && iad.isValid()) {
            iad.show();
        }
    }

    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();
        // Configures autoplay to start muted and passes autoplay policy value 1 to the SDK; this
        // must run after getIAD, because it uses iad.
        VideoOption option = builder.setAutoPlayMuted(true).setAutoPlayPolicy(1).build();
        iad.setVideoOption(option);
    }



    @Override
    public void onADReceive() {
        lg.i(TAG, "onADReceive");
    }

    @Override
    public void onNoAD(AdError adError) {
        String log = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg());
        lg.i(TAG, "onNoAD" + log);
    }

    @Override
    public void onADOpened() {
        lg.i(TAG, "onADOpened");
    }

    @Override
    public void onADExposure() {
        lg.i(TAG, "onADExposure");
    }

    @Override
    public void onADClicked() {
        lg.i(TAG, "onADClicked");
        if (DownloadConfirmHelper.isUseCustomDialog()) {//使用自定义弹窗
            // As in the banner, a click routes download confirmation to the shared listener only
            // when the helper reports a custom dialog.
            iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
        }
    }

    @Override
    public void onADLeftApplication() {
        lg.i(TAG, "onADLeftApplication");
    }

    @Override
    public void onADClosed() {
        lg.i(TAG, "onADClosed");
    }

    @Override
    public void onRenderSuccess() {
        lg.i(TAG, "onRenderSuccess，建议在此回调后再调用展示方法");
        // Passes null as the result. This is the only callback that reaches mListener, so onNoAD
        // and onRenderFail give the caller no notice.
        mListener.onSuccess(null);
    }

    @Override
    public void onRenderFail() {
        lg.i(TAG, "onRenderFail");
    }

    /**
     * The video callbacks below come from the media listener registered in getIAD, and they only
     * log progress.
     */
    @Override
    public void onVideoInit() {
        lg.i(TAG, "onVideoInit");
    }

    @Override
    public void onVideoLoading() {
        lg.i(TAG, "onVideoLoading");
    }

    @Override
    public void onVideoReady(long videoDuration) {
        lg.i(TAG, "onVideoReady, duration = " + videoDuration);
    }

    @Override
    public void onVideoStart() {
        lg.i(TAG, "onVideoStart");
    }

    @Override
    public void onVideoPause() {
        lg.i(TAG, "onVideoPause");
    }

    @Override
    public void onVideoComplete() {
        lg.i(TAG, "onVideoComplete");
    }

    @Override
    public void onVideoError(AdError adError) {
        lg.i(TAG, "onVideoError, code = " + adError.getErrorCode() + ", msg = " + adError.getErrorMsg());
    }

    @Override
    public void onVideoPageOpen() {
        lg.i(TAG, "onVideoPageOpen");
    }

    @Override
    public void onVideoPageClose() {
        lg.i(TAG, "onVideoPageClose");
    }

    @Override
    public void onVideoCached() {
        lg.i(TAG, "onVideoCached");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // iad can be null here if ads were disabled when initInterstitialAd ran, or if it was
        // never called.
        if (null != iad) {
            iad.destroy();
        }
    }
}
