/*
 * Drives the splash screen through its branches: first launch with consent, refusal, a later
 * launch, and a launch that carries a push payload. Each case builds SplashActivity and acts on
 * the privacy dialog found by its tag. It then reads the results from the stored preferences, the
 * application's mWxApi field, the requests the server recorded, and the activity the splash asked
 * to start. Time is advanced on the main looper rather than waited for, except for the domain
 * request, which is polled.
 */
package com.zennetia.s22;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.module.splash.SplashActivity;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.ui.MainActivity;
import com.zennetia.s22.util.base.SPUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start: splash → privacy consent → SDKs and domain → main screen; push payloads. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private AppServer server;
    private BaseApps app;

    @Before
    public void setUp() {
        app = BaseApps.getInstance();
        server = AppServer.get();
        // The server is reset before each test, so the requests checked with last come from this
        // test only.
        server.reset();
    }

    private DialogFragment privacyDialog(SplashActivity splash) {
        // A DialogFragment is shown through a fragment transaction, so the looper is idled first;
        // null means no dialog was shown.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("tag1");
    }

    @Test
    public void firstLaunchAcceptStartsSdksFetchesDomainAndOpensMain() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        DialogFragment dialog = privacyDialog(splash);
        assertNotNull("privacy dialog shown", dialog);
        assertNull("SDKs wait for consent", app.mWxApi);

        dialog.getDialog().findViewById(R.id.tv_privacy_agree).performClick();
        // Consent is stored and the SDKs are set up during the click itself, with no looper
        // idling.
        assertTrue(SPUtils.getBoolean(app, "IS_FIRST_LOAD"));
        assertNotNull(app.mWxApi);
        Waits.until("domain stored", () -> !SPUtils.get(app, "DOMAIN").isEmpty());
        // The domain request carries os=Android. Its answer supplies both the domain and the
        // health check address, which is the base plus /healthy.
        assertEquals("Android", server.last("/client_api/getDomain").get("os"));
        assertEquals(server.base, SPUtils.get(app, "DOMAIN"));
        assertEquals(server.base + "/healthy", SPUtils.get(app, "HEALTHY_URL"));
        assertTrue(SPUtils.getBoolean(app, "IS_NORMAL_STATUS"));

        // Three seconds of looper time get past the splash delay, after which MainActivity is
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void declineFinishesAndStoresNothing() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        privacyDialog(splash).getDialog().findViewById(R.id.tv_privacy_disagree).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(SPUtils.getBoolean(app, "IS_FIRST_LOAD"));
        assertNull(app.mWxApi);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Even after the delay, nothing is started once the user has refused.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void secondLaunchSkipsTheDialog() {
        SPUtils.putBoolean(app, "IS_FIRST_LOAD", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With IS_FIRST_LOAD already set, no dialog appears and the SDKs start at once.
        assertNull(privacyDialog(splash));
        assertNotNull(app.mWxApi);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushPayloadReachesMainThroughSplash() {
        SPUtils.putBoolean(app, "IS_FIRST_LOAD", true);
        SPUtils.put(app, "DOMAIN", server.base); // stored by the earlier launch
        Intent open = new Intent(app, TestActivity.class).putExtra("extra", "{\"type\":\"1\"}");
        TestActivity test = Robolectric.buildActivity(TestActivity.class, open).setup().get();
        Intent toSplash = shadowOf(test).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), toSplash.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, toSplash).setup().get();
        // The next activity is taken right after setup, without advancing the clock, so a payload
        // must skip the delay.
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        assertEquals("at once, with no 3 s wait", MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals("{\"type\":\"1\"}", toMain.getStringExtra("extra"));
        // MainActivity must take the payload without finishing itself.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        assertFalse(main.isFinishing());
    }
}
