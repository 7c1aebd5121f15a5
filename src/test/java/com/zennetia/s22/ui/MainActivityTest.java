/*
 * Drives MainActivity directly. A visitor's tap on the mine tab goes through the real
 * LoginActivity and back. The CHAT_CHOOSE preference selects the chat tab on the next open. A
 * failed scan result is toasted, and a single back press only warns. open and started are
 * shortcuts for a fully set-up activity and for the class name of the last screen it started.
 */
package com.zennetia.s22.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.module.login.LoginActivity;
import com.zennetia.s22.module.mine.Session;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.util.base.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The tab host's own rules: visitors log in first, the chat tab on request, the scan result, the double-back exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // The domain as the start stored it: the first tab asks the server for its categories.
        SPUtils.put(BaseApps.getInstance(), "DOMAIN", AppServer.get().base);
    }

    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String started(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void visitorsTabOpensTheLoginThenTheUsersPage() {
        // The login below finds this account by its phone number and password.
        Users.User me = Session.server().users.create("13812345678"); // after the consent: SDKs and domain
        me.password = "secret123";
        me.bid = 3;
        // The controller is kept so the host can be stopped while the login runs and brought back
        // afterwards.
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = host.get();
        main.findViewById(R.id.tv_tab_mine).performClick();
        // A visitor's tap does not switch tabs; it starts the login screen instead.
        assertTrue("the first tab stays", main.findViewById(R.id.tv_tab_headlines).isSelected());
        assertEquals(LoginActivity.class.getName(), started(main));

        host.pause().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the login to phone and password; the agreement checkbox is ticked as well
        // before the button is tapped.
        login.findViewById(R.id.ll_type_account).performClick();
        ((EditText) login.findViewById(R.id.et_phone)).setText(me.tel);
        ((EditText) login.findViewById(R.id.et_psw)).setText("secret123");
        ((CheckBox) login.findViewById(R.id.cb)).setChecked(true);
        login.findViewById(R.id.btn).performClick();
        // A successful login finishes LoginActivity, which is the signal to bring the host back.
        Waits.until("logged in", login::isFinishing);
        // Restarted after login, the host selects the mine tab and loads a page showing the user's
        // ymCode.
        host.restart().start().resume();
        assertTrue(main.findViewById(R.id.tv_tab_mine).isSelected());
        Waits.until("my page", () -> ((TextView) main.findViewById(R.id.tv_uid)).getText().toString().contains(me.ymCode));
    }

    @Test
    public void chatChooseOpensTheChatTabOnce() {
        // After a logout (CHAT_CHOOSE "1", no session) the chat tab asks for the login first.
        SPUtils.put(BaseApps.getInstance(), "CHAT_CHOOSE", "1");
        // Without a session, the requested chat tab starts the login instead.
        assertEquals(LoginActivity.class.getName(), started(open()));
        Session.signIn(AppServer.get(), "13800000001");
        SPUtils.put(BaseApps.getInstance(), "CHAT_CHOOSE", "1");
        MainActivity main = open();
        assertTrue(main.findViewById(R.id.tv_tab_chat).isSelected());
        assertFalse(main.findViewById(R.id.tv_tab_headlines).isSelected());
        // Opening the chat tab clears CHAT_CHOOSE to an empty string, so it applies to one open
        // only, as the next assertion shows.
        assertEquals("", SPUtils.get(main, "CHAT_CHOOSE"));
        assertTrue("without it the first tab opens", open().findViewById(R.id.tv_tab_headlines).isSelected());
    }

    @Test
    public void failedScanIsToldAndBackNeedsTwoPresses() {
        MainActivity main = open();
        main.onActivityResult(MainActivity.REQUEST_SCAN, MainActivity.RESULT_OK,
                new Intent().putExtra("result_type", 2).putExtra("result_string", ""));
        assertEquals("解析二维码失败", Waits.toast());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次，退出程序", Waits.toast());
        // The first back press only shows the hint; the activity stays open.
        assertFalse(main.isFinishing());
    }
}
