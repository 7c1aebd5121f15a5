// Stand-in for the GDT ads SDK (com.qq.e): a plain stand-in, no ad network is reachable here; loadAD()
// reports onNoAD to the listener on the main looper instead of fetching an ad, so the ad is never valid
// and show() shows nothing.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

/**
 * An interstitial (full-window) ad for one placement id.
 */
public class UnifiedInterstitialAD {
    /** Code and message of the "no ad" answer. */
    private static final int NO_AD = 5004;
    private static final String NO_AD_MSG = "no ad: the ad network is not reachable";

    private final Activity mActivity;
    private final String mPosId;
    private final UnifiedInterstitialADListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private UnifiedInterstitialMediaListener mMediaListener;
    private VideoOption mVideoOption;
    private DownloadConfirmListener mDownloadConfirmListener;
    private boolean mDestroyed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.mActivity = activity;
        this.mPosId = posId;
        this.mListener = listener;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
        mMediaListener = listener;
    }

    public void setVideoOption(VideoOption option) {
        mVideoOption = option;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        mDownloadConfirmListener = listener;
    }

    /** Ask for an ad; the answer (no ad) arrives later on the main looper, unless destroyed first. */
    public void loadAD() {
        // Each call posts its own no-ad answer, so onADReceive, onRenderSuccess and the video
        // callbacks never come, while the GDT interstitial requests a real ad and reports those
        // events as it loads.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null) {
                    mListener.onNoAD(new AdError(NO_AD, NO_AD_MSG));
                }
            }
        });
    }

    /** Whether a loaded ad is ready to show: never, no ad is ever loaded. */
    public boolean isValid() {
        return false;
    }

    /** Nothing is loaded, so nothing is shown. */
    public void show() {
    }

    /** Nothing is shown, so nothing closes. */
    public void close() {
    }

    /** Ends the ad: pending answers are dropped. */
    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }
}
