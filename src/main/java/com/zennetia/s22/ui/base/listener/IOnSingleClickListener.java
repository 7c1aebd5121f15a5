package com.zennetia.s22.ui.base.listener;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A click listener that drops repeated taps: a second click on the same view within
 * {@link #MIN_CLICK_INTERVAL} ms of the last one passed on is ignored, the others reach
 * onSingleClick. Implementers pass themselves to View.setOnClickListener and handle clicks in
 * onSingleClick.
 */
public interface IOnSingleClickListener extends View.OnClickListener {

    long MIN_CLICK_INTERVAL = 500;

    void onSingleClick(View v);

    @Override
    default void onClick(View v) {
        if (ClickGuard.pass(v)) {
            onSingleClick(v);
        }
    }

    /**
     * Time of the last click passed on, per view; views are held weakly.
     */
    final class ClickGuard {
        private static final Map<View, Long> LAST_CLICK = new WeakHashMap<>();

        private ClickGuard() {
        }

        static synchronized boolean pass(View v) {
            long now = SystemClock.elapsedRealtime();
            Long last = LAST_CLICK.get(v);
            if (last != null && now - last < MIN_CLICK_INTERVAL) {
                return false;
            }
            LAST_CLICK.put(v, now);
            return true;
        }
    }
}
