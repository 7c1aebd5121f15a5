// Stand-in for the GDT ads SDK (com.qq.e): a plain stand-in, the ad network is a service we do not rebuild;
// the interstitial callbacks (the stand-in interstitial only ever calls onNoAD).
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

/**
 * Events of an interstitial ad.
 */
public interface UnifiedInterstitialADListener {

    void onADReceive();

    void onNoAD(AdError adError);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();

    void onRenderSuccess();

    void onRenderFail();

    void onVideoCached();
}
