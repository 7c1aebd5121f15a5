// Stand-in for the GDT ads SDK (com.qq.e): a plain stand-in, no ad network is reachable here; the banner is
// an empty FrameLayout, and loadAD() reports onNoAD to its listener on the main looper instead of fetching
// an ad.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

/**
 * A banner ad slot for one placement id. It shows nothing.
 */
public class UnifiedBannerView extends FrameLayout {
    /** Code and message of the "no ad" answer. */
    private static final int NO_AD = 5004;
    private static final String NO_AD_MSG = "no ad: the ad network is not reachable";

    private final String mPosId;
    private final UnifiedBannerADListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mRefreshSeconds;
    private DownloadConfirmListener mDownloadConfirmListener;
    private boolean mDestroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.mPosId = posId;
        this.mListener = listener;
    }

    /** Ask for an ad; the answer (no ad) arrives later on the main looper, unless destroyed first. */
    public void loadAD() {
        // Each call posts its own no-ad answer, so two calls give two onNoAD calls and onADReceive
        // never comes, while the GDT banner requests a real ad and can answer with onADReceive.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null) {
                    mListener.onNoAD(new AdError(NO_AD, NO_AD_MSG));
                }
            }
        });
    }

    /** Seconds between ad rotations; kept, there is nothing to rotate. */
    public void setRefresh(int seconds) {
        mRefreshSeconds = seconds;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        mDownloadConfirmListener = listener;
    }

    /** Ends the banner: pending answers are dropped. Calling it again does nothing more. */
    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }
}
