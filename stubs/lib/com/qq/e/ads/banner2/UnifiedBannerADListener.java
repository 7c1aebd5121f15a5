// Stand-in for the GDT ads SDK (com.qq.e): a plain stand-in, the ad network is a service we do not rebuild;
// the banner callbacks (the stand-in banner only ever calls onNoAD).
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

/**
 * Events of a banner ad.
 */
public interface UnifiedBannerADListener {

    void onNoAD(AdError adError);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();
}
