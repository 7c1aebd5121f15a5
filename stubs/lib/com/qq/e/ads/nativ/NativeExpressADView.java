// Stand-in for the GDT ads SDK (com.qq.e): a plain stand-in, no ad network is reachable here; an ad row view
// is an empty FrameLayout (the stand-in NativeExpressAD never hands one out, as it never has an ad).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * One native express ad, as a view an app adds to its list.
 */
public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    /** Draw the ad into the view: there is no ad content, so the view stays empty. */
    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }
}
