/*
 * Starts the app the way the launcher would and photographs each screen on the way to the main
 * one. It resolves the single launcher activity from the manifest, builds it, and captures the
 * splash screen and the privacy dialog. It then accepts the policy, waits for the stored domain
 * and the splash delay, builds whichever activity the splash started, and captures that screen
 * once it is laid out. Native graphics mode makes draw produce real pixels, and the qualifiers fix
 * a 720 by 1280 pixel screen (360 by 640 dp at 2x).
 */
package com.zennetia.s22;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.zennetia.s22.server.AppServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start as a person sees it (the README's start command): the manifest's launcher under
 * Robolectric with the server stand-in running, a PNG of each screen it reaches in
 * target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void launcherToMainScreen() throws Exception {
        AppServer.get();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // Exactly one launcher activity must exist. Its class is loaded from its manifest name, so
        // a change of launcher in the manifest is followed.
        assertEquals(1, found.size());
        launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);

        FragmentActivity splash = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up by tag only after the looper is idled, since a DialogFragment is
        // shown through a fragment transaction; a missing dialog fails at the screenshot.
        DialogFragment privacy = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("tag1");
        shot(splash.getWindow().getDecorView(), "1_splash");
        shot(privacy.getDialog().getWindow().getDecorView(), "2_privacy_dialog");

        privacy.getDialog().findViewById(R.id.tv_privacy_agree).performClick();
        Waits.until("domain", () -> !com.zennetia.s22.util.base.SPUtils.get(splash, "DOMAIN").isEmpty());
        // Moves the main looper's clock past the splash screen's three-second delay, so the splash
        // starts the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        Waits.until("main laid out", () -> main.getWindow().getDecorView().getWidth() > 0);
        shot(main.getWindow().getDecorView(), "3_main");
    }

    private static void shot(View view, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // createBitmap rejects a zero size, so a view that was never laid out fails here with the
        // screen's name.
        assertTrue(name + " laid out", view.getWidth() > 0 && view.getHeight() > 0);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The app.screenshots system property can move the output folder.
        File out = new File(System.getProperty("app.screenshots", "target/screenshots"), name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos));
        }
    }
}
