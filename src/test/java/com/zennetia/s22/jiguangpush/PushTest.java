/*
 * Drives the push paths without the push service. JgJPushReceiver is called directly with the
 * intents the SDK would send, and OpenClickActivity is built with a vendor message either in its
 * data or in its JMessageExtra extra. Every opened message must end in an intent for
 * SplashActivity that carries PAYLOAD unchanged under extra, which splashOpensWithThePayload
 * checks. TestActivity is the step between the receiver and the splash.
 */
package com.zennetia.s22.jiguangpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennetia.s22.TestActivity;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.jpush.OpenClickActivity;
import com.zennetia.s22.module.splash.SplashActivity;
import com.zennetia.s22.util.base.SPUtils;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Push: the receiver driven as the push SDK drives it (registration, a notification opened), and the
 * vendor channel's click screen; an opened notification's payload reaches the splash screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static final String PAYLOAD = "{\"type\":\"2\",\"id\":\"9\"}";
    private BaseApps app;

    @Before
    public void setUp() {
        app = BaseApps.getInstance();
    }

    /** The splash screen is opened with the payload (StartTest follows it on to the main screen). */
    private static void splashOpensWithThePayload(Intent toSplash) {
        assertEquals(SplashActivity.class.getName(), toSplash.getComponent().getClassName());
        assertEquals(PAYLOAD, toSplash.getStringExtra("extra"));
    }

    @Test
    public void theRegistrationIdIsStoredForLogin() {
        // Registration stores the id under JPUSH_ID, and a later registration overwrites it.
        new JgJPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_REGISTRATION_ID)
                .putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "1a0018970a2b3c"));
        assertEquals("1a0018970a2b3c", SPUtils.get(app, "JPUSH_ID"));

        new JgJPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_REGISTRATION_ID)
                .putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "1a0018970a2b3d"));
        assertEquals("a new registration replaces it", "1a0018970a2b3d", SPUtils.get(app, "JPUSH_ID"));
    }

    @Test
    public void anOpenedNotificationGoesThroughTestActivityToSplash() {
        new JgJPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "新消息")
                .putExtra(JPushInterface.EXTRA_EXTRA, PAYLOAD));
        // The activity is started on the application, because a receiver has no activity to start
        // from; hence FLAG_ACTIVITY_NEW_TASK.
        Intent toTest = shadowOf(app).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), toTest.getComponent().getClassName());
        // The flags must be exactly these two, since any extra flag fails the equality.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, toTest.getFlags());
        // The notification title is passed on under this key.
        assertEquals("新消息", toTest.getStringExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));

        // Building TestActivity with that intent runs its own onward step to the splash.
        TestActivity test = Robolectric.buildActivity(TestActivity.class, toTest).setup().get();
        splashOpensWithThePayload(shadowOf(test).getNextStartedActivity());
    }

    @Test
    public void theVendorChannelsClickOpensSplashFromItsDataOrItsExtra() {
        // n_extras holds the payload as a JSON string, quoted and escaped by toJSONString, rather
        // than as a nested object.
        String message = "{\"msg_id\":\"58\",\"rom_type\":1,\"n_title\":\"新消息\",\"n_content\":\"你好\",\"n_extras\":" + JSON.toJSONString(PAYLOAD) + "}";
        // Here the whole message travels as the data URI.
        Intent byData = new Intent(app, OpenClickActivity.class).setData(Uri.parse(message));
        OpenClickActivity click = Robolectric.buildActivity(OpenClickActivity.class, byData).setup().get();
        splashOpensWithThePayload(shadowOf(click).getNextStartedActivity());
        TextView shown = (TextView) shadowOf(click).getContentView();
        // The screen shows the payload followed by the platform named from rom_type; a rom_type of
        // 1 is shown as xiaomi.
        assertEquals(PAYLOAD + "\nplatform:xiaomi", shown.getText().toString());

        // The same message is sent as the JMessageExtra extra, with rom_type set to 0, which is
        // shown as jpush.
        Intent byExtra = new Intent(app, OpenClickActivity.class).putExtra("JMessageExtra", message.replace("\"rom_type\":1", "\"rom_type\":0"));
        click = Robolectric.buildActivity(OpenClickActivity.class, byExtra).setup().get();
        splashOpensWithThePayload(shadowOf(click).getNextStartedActivity());
        assertEquals(PAYLOAD + "\nplatform:jpush", ((TextView) shadowOf(click).getContentView()).getText().toString());
    }

    @Test
    public void aClickWithNoMessageOrABrokenOneOpensNothing() {
        // With no data and no extra, nothing is started.
        OpenClickActivity empty = Robolectric.buildActivity(OpenClickActivity.class, new Intent(app, OpenClickActivity.class)).setup().get();
        assertNull(shadowOf(empty).getNextStartedActivity());
        // A cut-off JSON message is tolerated: setup completes and nothing is started.
        Intent broken = new Intent(app, OpenClickActivity.class).putExtra("JMessageExtra", "{\"msg_id\":");
        OpenClickActivity click = Robolectric.buildActivity(OpenClickActivity.class, broken).setup().get();
        assertNull(shadowOf(click).getNextStartedActivity());
    }
}
