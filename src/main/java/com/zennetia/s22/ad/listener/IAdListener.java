/*
 * Single-method readiness callback; data may be null, as in the interstitial case.
 */
package com.zennetia.s22.ad.listener;

/**
 * Told when an ad is ready: GdtInterstitialActivity calls onSuccess(null) once the interstitial
 * has rendered, after which showInterstitialAD() can show it.
 */
public interface IAdListener {

    void onSuccess(Object data);
}
