/*
 * Follows a logged-in screen through a session that ends elsewhere. A user is created on the
 * server with brand 7, and the preferences are filled the way login fills them.
 * ChooseBrandActivity then loads the seeded brands with that token. Signing in again makes the
 * stored token stale, so the next brand request triggers the app's logout: the preferences are
 * cleared, a toast asks for login, and LoginActivity is started.
 */
package com.zennetia.s22.http.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.bean.entity.item.TokenVidItem;
import com.zennetia.s22.module.brand.ChooseBrandActivity;
import com.zennetia.s22.module.login.LoginActivity;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.util.base.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A logged-in request answered 302 (the session is gone) logs the user out and opens the login. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    private AppServer server;
    private BaseApps app;

    @Before
    public void setUp() {
        server = AppServer.get();
        server.reset();
        app = BaseApps.getInstance();
        SPUtils.put(app, "DOMAIN", server.base);
    }

    @Test
    public void aSessionEndedElsewhereLogsOutAndOpensLogin() {
        Users.User user = server.users.create("13812345678");
        // Brand 7 is the seeded 红星 entry, so the chooser shows it as the current brand once the
        // list loads.
        user.bid = 7;
        server.seed.put("brands", JSONArray.parseArray(
                "[{\"id\":7,\"name\":\"红星\",\"chr\":\"H\"},{\"id\":9,\"name\":\"蓝天\",\"chr\":\"L\"}]"));
        // Logged in, as login stores it.
        SPUtils.put(app, "TOKEN", server.users.signIn(user));
        SPUtils.put(app, "VID", String.valueOf(user.vid));
        SPUtils.put(app, "UID", String.valueOf(user.mid));
        SPUtils.putBoolean(app, "IS_LOGIN", true);
        // The brand chooser as the profile screen opens it.
        Intent intent = new Intent(app, ChooseBrandActivity.class).putExtra("tokenVid",
                JSON.toJSONString(new TokenVidItem(SPUtils.get(app, "TOKEN"), SPUtils.get(app, "VID"))));
        ChooseBrandActivity choose = Robolectric.buildActivity(ChooseBrandActivity.class, intent).setup().get();
        TextView current = choose.findViewById(R.id.tv_brand);
        // Waiting for the name confirms that the first request went through with the valid token.
        Waits.until("brand list", () -> "红星".equals(current.getText().toString()));

        server.users.signIn(user); // logged in on another device: this token is no longer valid
        choose.findViewById(R.id.tv_search).performClick(); // empty search reloads the list
        // peek leaves the intent in place, so getNextStartedActivity below still finds it.
        Waits.until("login opened", () -> shadowOf(choose).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SPUtils.getBoolean(app, "IS_LOGIN"));
        // The token and vid must read back as empty strings; UID is not checked.
        assertEquals("", SPUtils.get(app, "TOKEN"));
        assertEquals("", SPUtils.get(app, "VID"));
        // The toast uses the app's own layout, which Waits.toast reads.
        assertEquals("请先登录", Waits.toast());
    }
}
