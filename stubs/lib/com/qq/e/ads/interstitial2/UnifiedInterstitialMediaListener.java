// Stand-in for the GDT ads SDK (com.qq.e): a plain stand-in, the ad network is a service we do not rebuild;
// the video callbacks of an interstitial (the stand-in plays no video, so it calls none).
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

/**
 * Video events of an interstitial ad.
 */
public interface UnifiedInterstitialMediaListener {

    void onVideoInit();

    void onVideoLoading();

    void onVideoReady(long videoDuration);

    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();

    void onVideoError(AdError adError);

    void onVideoPageOpen();

    void onVideoPageClose();
}
