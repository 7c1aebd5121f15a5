/*
 * Covers the JS bridge of fragment-hosted pages in both directions: the page calls an app handler
 * by name and reads the answer, and the app calls the page's refresh and reacts to the page's
 * reply. setUp writes the domains, token and login flag straight into SPUtils instead of running
 * initThirdSdk, so the pages resolve against the test server at once. H5Page carries each message
 * in and reads back what the app evaluated in the WebView.
 */
package com.zennetia.s22.module.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.module.h5.base.H5Constants;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.util.base.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The bridge of the fragment-hosted pages (BaseWVFragment, BaseMethodWVFragment in NavMoreH5Activity
 * and BaseH5Activity): handlers the page calls by name, and the app's call to the page's refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private AppServer server;
    private BaseApps app;

    @Before
    public void setUp() {
        server = AppServer.get();
        server.reset();
        app = BaseApps.getInstance();
        // Both DOMAIN and H5_DOMAIN point at the test server, so any page address the screens
        // derive from either one lands there.
        SPUtils.put(app, "DOMAIN", server.base);
        SPUtils.put(app, "H5_DOMAIN", server.base);
        SPUtils.put(app, "TOKEN", "tok-9");
        SPUtils.putBoolean(app, "IS_LOGIN", true);
    }

    @Test
    public void pageGetsTheTokenAndTheAppsRefreshGetsThePagesAnswer() {
        Intent intent = new Intent(app, NavMoreH5Activity.class).putExtra("extraJumpH5",
                JSON.toJSONString(new H5Bean(H5Constants.EXTRA_NAV_MORE, "更多分类")));
        NavMoreH5Activity screen = Robolectric.buildActivity(NavMoreH5Activity.class, intent).setup().get();
        assertEquals("更多分类", ((TextView) screen.findViewById(R.id.tv_title_content)).getText().toString());
        H5Page page = H5Page.of(screen);
        // The page address comes from H5Constants.EXTRA_NAV_MORE, and the test checks only its
        // path suffix so it does not depend on the host.
        assertTrue(page.url(), page.url().endsWith("/client/square/news/category"));
        page.loaded();

        String ask = page.call("userToken", null);
        assertEquals("tok-9", JSONObject.parseObject(page.answerTo(ask)).getString("token"));

        // The btn button makes the app call the page's refresh handler with the token as data; the
        // callbackId in that message is what the page must echo back.
        screen.findViewById(R.id.btn).performClick();
        org.json.JSONObject refresh = page.lastToPage();
        assertEquals("refresh", refresh.optString("handlerName"));
        assertEquals("tok-9", JSONObject.parseObject(refresh.optString("data")).getString("token"));
        // The page's answer is routed back to the app's callback, which shows it as a toast
        // prefixed with "refresh ": an answer of "已刷新" gives "refresh 已刷新".
        page.answer(refresh.optString("callbackId"), "已刷新");
        assertEquals("refresh 已刷新", Waits.toast());
    }

    @Test
    public void theTestPageOpensItsFixedAddressAndAnEmptyRefreshAnswerIsShown() {
        // The screen is built without an intent, yet it still shows a fixed title and a fixed
        // address, so neither comes from extras.
        BaseH5Activity screen = Robolectric.buildActivity(BaseH5Activity.class).setup().get();
        assertEquals("H5测试", ((TextView) screen.findViewById(R.id.tv_title_content)).getText().toString());
        H5Page page = H5Page.of(screen);
        assertEquals("https://h5-test.example/client/news/article_content", page.url());
        page.loaded();

        screen.findViewById(R.id.btn).performClick();
        // An empty answer gets its own message, "refresh 回值为空", instead of "refresh " followed by
        // nothing.
        page.answer(page.lastToPage().optString("callbackId"), "");
        assertEquals("refresh 回值为空", Waits.toast());
    }
}
