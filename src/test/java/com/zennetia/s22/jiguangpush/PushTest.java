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
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.ui.MainActivity;
import com.zennetia.s22.util.base.SPUtils;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Push: the receiver driven as the push SDK drives it (registration, a notification opened), and the
 * vendor channel's click screen; an opened notification's payload reaches the main screen through the
 * splash screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static final String PAYLOAD = "{\"type\":\"2\",\"id\":\"9\"}";
    private BaseApps app;

    @Before
    public void setUp() {
        app = BaseApps.getInstance();
        AppServer.get().reset();
        SPUtils.putBoolean(app, "IS_FIRST_LOAD", true);
    }

    /** The splash screen the push opened forwards the payload to the main screen at once. */
    private void splashOpensMainWithThePayload(Intent toSplash) {
        assertEquals(SplashActivity.class.getName(), toSplash.getComponent().getClassName());
        assertEquals(PAYLOAD, toSplash.getStringExtra("extra"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, toSplash).setup().get();
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals(PAYLOAD, toMain.getStringExtra("extra"));
    }

    @Test
    public void theRegistrationIdIsStoredForLogin() {
        new JgJPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_REGISTRATION_ID)
                .putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "1a0018970a2b3c"));
        assertEquals("1a0018970a2b3c", SPUtils.get(app, "JPUSH_ID"));

        new JgJPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_REGISTRATION_ID)
                .putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "1a0018970a2b3d"));
        assertEquals("a new registration replaces it", "1a0018970a2b3d", SPUtils.get(app, "JPUSH_ID"));
    }

    @Test
    public void anOpenedNotificationGoesThroughTestActivityAndSplashToMain() {
        new JgJPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "新消息")
                .putExtra(JPushInterface.EXTRA_EXTRA, PAYLOAD));
        Intent toTest = shadowOf(app).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), toTest.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, toTest.getFlags());
        assertEquals("新消息", toTest.getStringExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));

        TestActivity test = Robolectric.buildActivity(TestActivity.class, toTest).setup().get();
        splashOpensMainWithThePayload(shadowOf(test).getNextStartedActivity());
    }

    @Test
    public void theVendorChannelsClickOpensSplashFromItsDataOrItsExtra() {
        String message = "{\"msg_id\":\"58\",\"rom_type\":1,\"n_title\":\"新消息\",\"n_content\":\"你好\",\"n_extras\":" + JSON.toJSONString(PAYLOAD) + "}";
        Intent byData = new Intent(app, OpenClickActivity.class).setData(Uri.parse(message));
        OpenClickActivity click = Robolectric.buildActivity(OpenClickActivity.class, byData).setup().get();
        splashOpensMainWithThePayload(shadowOf(click).getNextStartedActivity());
        TextView shown = (TextView) shadowOf(click).getContentView();
        assertEquals(PAYLOAD + "\nplatform:xiaomi", shown.getText().toString());

        Intent byExtra = new Intent(app, OpenClickActivity.class).putExtra("JMessageExtra", message.replace("\"rom_type\":1", "\"rom_type\":0"));
        click = Robolectric.buildActivity(OpenClickActivity.class, byExtra).setup().get();
        splashOpensMainWithThePayload(shadowOf(click).getNextStartedActivity());
        assertEquals(PAYLOAD + "\nplatform:jpush", ((TextView) shadowOf(click).getContentView()).getText().toString());
    }

    @Test
    public void aClickWithNoMessageOrABrokenOneOpensNothing() {
        OpenClickActivity empty = Robolectric.buildActivity(OpenClickActivity.class, new Intent(app, OpenClickActivity.class)).setup().get();
        assertNull(shadowOf(empty).getNextStartedActivity());
        Intent broken = new Intent(app, OpenClickActivity.class).putExtra("JMessageExtra", "{\"msg_id\":");
        OpenClickActivity click = Robolectric.buildActivity(OpenClickActivity.class, broken).setup().get();
        assertNull(shadowOf(click).getNextStartedActivity());
    }
}
