/*
 * A subclass supplies fireRun; the single Runnable posted in the constructor is the only thing
 * stop can cancel.
 */
package com.zennetia.s22.module.chatdetail.voice;

import android.os.Handler;
import android.os.Looper;

/**
 * One-shot timer on the main thread: fireRun runs once, delayMs after construction, unless stop is
 * called first.
 */
public abstract class DelayedHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            fireRun();
        }
    };

    public DelayedHandler(long delayMs) {
        // Scheduling starts here; even a delay of 0 runs later on the loop, never inside the
        // constructor.
        handler.postDelayed(runnable, delayMs);
    }

    /** Runs on the main thread when the delay has passed. */
    protected abstract void fireRun();

    /** Cancels the pending run; does nothing once it has fired. */
    public void stop() {
        handler.removeCallbacks(runnable);
    }
}
