/*
 * Checks the service-agreement and privacy-policy screens in Robolectric by driving their WebView
 * clients and bridge through H5Page, since no real page runs. setUp resets the shared AppServer,
 * sets the first-load flag, runs initThirdSdk and then blocks until H5_DOMAIN holds a value. The
 * policy tests build their page address from that value, and one test asserts that it equals the
 * test server's base. Each test opens its screen, replays the browser events in order (started,
 * progress, finished) and then acts on what the page or the user would do.
 */
package com.zennetia.s22.module.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.module.login.LoginActivity;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.util.base.SPUtils;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The service agreement and privacy policy pages (PureH5Activity, PureNewH5Activity). */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {
    private AppServer server;
    private BaseApps app;

    @Before
    public void setUp() {
        server = AppServer.get();
        // AppServer.get() returns one shared instance, so reset() runs before every test to keep
        // one test's recorded requests and seed data from leaking into the next.
        server.reset();
        app = BaseApps.getInstance();
        // The flag is set before initThirdSdk runs, and the wait below shows that H5_DOMAIN is
        // filled in later, not during the call itself.
        SPUtils.putBoolean(app, "IS_FIRST_LOAD", true);
        app.initThirdSdk();
        // openPolicy reads H5_DOMAIN when it builds its intent, so a test that started before the
        // value arrived would load an address without a host.
        Waits.until("domain", () -> !SPUtils.get(app, "H5_DOMAIN").isEmpty());
    }

    private static String title(android.app.Activity screen) {
        // The title bar is the shared tv_title_content view, so the same lookup works for both
        // activity types.
        return ((TextView) screen.findViewById(R.id.tv_title_content)).getText().toString();
    }

    @Test
    public void serviceAgreementFromTheLoginScreenShowsThePageWithItsTitleAndToken() {
        // The token goes in before the screen opens, so the bridge's userToken answer can be
        // checked against "tok-3".
        SPUtils.put(app, "TOKEN", "tok-3");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_user_deal).performClick();
        // Robolectric records the started intent without launching it, so the test builds the
        // target screen itself from that same intent and its extras.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(PureH5Activity.class.getName(), intent.getComponent().getClassName());

        PureH5Activity screen = Robolectric.buildActivity(PureH5Activity.class, intent).setup().get();
        H5Page page = H5Page.of(screen);
        assertTrue(page.url(), page.url().endsWith("/client/me/regist_agreement"));
        // Only onPageStarted is sent here, to see the progress bar while loading; page.loaded()
        // then completes the sequence and the bar must be GONE.
        shadowOf(page.web).getWebViewClient().onPageStarted(page.web, page.url(), null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pb).getVisibility());
        page.loaded();
        assertEquals(View.GONE, screen.findViewById(R.id.pb).getVisibility());
        // the page's own title becomes the screen's
        shadowOf(page.web).getWebChromeClient().onReceivedTitle(page.web, "用户服务协议");
        assertEquals("用户服务协议", title(screen));

        // The page calls with null data; answerTo checks that the last message sent to the page
        // carries the same callbackId before it returns the answer's JSON.
        String ask = page.call("userToken", null);
        assertEquals("tok-3", JSONObject.parseObject(page.answerTo(ask)).getString("token"));
    }

    private PureNewH5Activity openPolicy() {
        Intent intent = new Intent(app, PureNewH5Activity.class).putExtra("extraJumpH5",
                JSON.toJSONString(new H5Bean(SPUtils.get(app, "H5_DOMAIN") + "/client/me/yinsi_agreement", "隐私政策")));
        return Robolectric.buildActivity(PureNewH5Activity.class, intent).setup().get();
    }

    @Test
    public void privacyPolicyLoadsInPlaceAndBackWalksItsHistory() {
        PureNewH5Activity screen = openPolicy();
        H5Page page = H5Page.of(screen);
        // The address is H5_DOMAIN plus the path, and it equals server.base, which shows that
        // initThirdSdk stored the test server as the H5 domain.
        assertEquals(server.base + "/client/me/yinsi_agreement", page.url());
        assertEquals("隐私政策", title(screen));
        page.loaded();

        String next = server.base + "/client/me/yinsi_agreement#chapter2";
        // A true return means the screen handled the link itself, and url() shows it then loaded
        // the new address into the same WebView rather than opening another screen.
        assertTrue(shadowOf(page.web).getWebViewClient().shouldOverrideUrlLoading(page.web, next));
        assertEquals(next, page.url());
        // With web history, back must call goBack once and keep the screen open; once history is
        // empty, the same back press finishes the screen.
        shadowOf(page.web).setCanGoBack(true);
        screen.onBackPressed();
        assertEquals(1, shadowOf(page.web).getGoBackInvocations());
        assertTrue(!screen.isFinishing());
        shadowOf(page.web).setCanGoBack(false);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void policyPageHandsOtherAppsTheirLinksAndOffersAReloadAfterAnError() {
        PureNewH5Activity screen = openPolicy();
        H5Page page = H5Page.of(screen);
        page.loaded();
        WebViewClient client = shadowOf(page.web).getWebViewClient();

        // a WeChat link opens WeChat once; the same link again does nothing
        assertTrue(client.shouldOverrideUrlLoading(page.web, "weixin://dl/business/?t=abc"));
        // getNextStartedActivity consumes the recorded intent, so the null check after the
        // repeated link shows that the second tap started nothing new.
        Intent wx = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wx.getAction());
        assertEquals("weixin://dl/business/?t=abc", wx.getDataString());
        client.shouldOverrideUrlLoading(page.web, "weixin://dl/business/?t=abc");
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        // the reader app's scheme without that app installed
        client.shouldOverrideUrlLoading(page.web, "p59zkz://open?id=1");
        // The app for the p59zkz scheme is absent here: the screen shows a toast and starts no
        // activity for the link.
        assertEquals("尚未安装九章客户端，请先下载安装！", Waits.toast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        // the page fails to load: the error view shows; tapping it reloads
        client.onReceivedError(page.web, mainFrame(page.url()), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        View error = screen.findViewById(R.id.common_web_view_activity_errorLL);
        assertEquals(View.VISIBLE, error.getVisibility());
        // Tapping the error view reloads the WebView exactly once; the following onPageStarted is
        // what hides the error view again.
        error.performClick();
        assertEquals(1, shadowOf(page.web).getReloadInvocations());
        client.onPageStarted(page.web, page.url(), null);
        assertEquals(View.GONE, error.getVisibility());
    }

    /**
     * Builds a minimal WebResourceRequest that reports itself as the main frame's GET with no
     * redirect, gesture or headers, as a page-level load failure would appear.
     */
    private static WebResourceRequest mainFrame(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
