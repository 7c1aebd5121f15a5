// Stand-in for the GDT ads SDK (com.qq.e): a plain stand-in, no ad network is reachable here; loadAD(count)
// reports onNoAD to the listener on the main looper instead of fetching ads.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Loads native express ads (list rows) of one placement id and size.
 */
public class NativeExpressAD {
    /** Code and message of the "no ad" answer. */
    private static final int NO_AD = 5004;
    private static final String NO_AD_MSG = "no ad: the ad network is not reachable";

    private final Context mContext;
    private final ADSize mAdSize;
    private final String mPosId;
    private final NativeExpressADListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private VideoOption mVideoOption;
    private DownloadConfirmListener mDownloadConfirmListener;

    public NativeExpressAD(Context context, ADSize adSize, String posId, NativeExpressADListener listener) {
        this.mContext = context;
        this.mAdSize = adSize;
        this.mPosId = posId;
        this.mListener = listener;
    }

    public void setVideoOption(VideoOption option) {
        mVideoOption = option;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        mDownloadConfirmListener = listener;
    }

    /** Ask for up to count ads; the answer (no ad) arrives later on the main looper. */
    public void loadAD(int count) {
        // The count is ignored, even zero or negative, and one no-ad answer is posted per call,
        // while the GDT SDK requests up to count ads and answers with onADLoaded; no destroy check
        // applies here, as this stub has no destroy method.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onNoAD(new AdError(NO_AD, NO_AD_MSG));
                }
            }
        });
    }

    /**
     * Events of native express ads: the loaded views, then per view its rendering, exposure, clicks and
     * closing.
     */
    public interface NativeExpressADListener {

        void onNoAD(AdError adError);

        void onADLoaded(List<NativeExpressADView> adList);

        void onRenderFail(NativeExpressADView adView);

        void onRenderSuccess(NativeExpressADView adView);

        void onADExposure(NativeExpressADView adView);

        void onADClicked(NativeExpressADView adView);

        void onADClosed(NativeExpressADView adView);

        void onADLeftApplication(NativeExpressADView adView);
    }
}
