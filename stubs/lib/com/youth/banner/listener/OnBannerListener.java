// Stand-in for Banner 1.x (com.youth.banner:banner): only the members this app calls.
package com.youth.banner.listener;

/**
 * Told which page of a {@link com.youth.banner.Banner} was tapped (0 = first image).
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
