package com.zennetia.s22.ad.gdt.data;

/**
 * 广点通广告位 id. The real placement ids are not part of this tree; these are placeholders to be
 * replaced by the ids from the ad platform. Ads only load while SP "IS_OPEN_AD" is true.
 */
public class GdtAdData {

    /** Banner above the headline tabs (GdtBannerFragment). */
    public static final String GDT_BANNER_ID = "GDT_BANNER_ID";

    /** Interstitial (GdtInterstitialActivity). */
    public static final String GDT_INTERSTITIAL_ID = "GDT_INTERSTITIAL_ID";
}
