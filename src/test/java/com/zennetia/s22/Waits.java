/*
 * Test helpers. until polls a condition for up to ten seconds; before each check it idles the main
 * looper, and between checks it sleeps 20 ms so background threads can finish and post their
 * results. toast reads the latest toast's text, either from a plain text toast or from the app's
 * custom layout.
 */
package com.zennetia.s22;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Rx answers arrive on real threads and land on the main looper: idle it until they have. Also reads
 * the app's toasts (ToastUtils shows its own layout, so ShadowToast has no text for them).
 */
public final class Waits {
    private Waits() {
    }

    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The condition is still checked once after the deadline has passed, before the test
            // fails.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // A toast with no custom view is a plain text toast, and ShadowToast holds its text.
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        return ((TextView) toast.getView().findViewById(com.zennetia.s22.R.id.tv_toast_content)).getText().toString();
    }
}
