/*
 * Tests WeChat login end to end through the OpenSDK: setUp installs WeChat through WeChat.install,
 * starts the SDKs and waits for the domain call. askWeChat taps the WeChat button and rebuilds the
 * SendAuth.Req from the Intent the SDK sent to WeChat's package; weChatAnswers builds a
 * SendAuth.Resp that echoes the request's state and transaction and starts WXEntryActivity with
 * the Intent WeChat.answer returns. The fake server turns a code into openid "openid-" plus the
 * code and unionid "union-" plus that openid, which the assertions rely on.
 */
package com.zennetia.s22.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.module.mine.WeChat;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Logging in with WeChat: the real OpenSDK sends the auth request to WeChat; WeChat's answer comes
 * back to WXEntryActivity as the Intent WeChat sends (built with the SDK's own MMessageActV2).
 */
@RunWith(RobolectricTestRunner.class)
public class WxLoginTest {

    /**
     * The package every auth Intent must be addressed to.
     */
    private static final String WX = "com.tencent.mm";
    private static final String TEL = "13912345678";
    private AppServer server;
    private BaseApps app;

    @Before
    public void setUp() throws Exception {
        server = AppServer.get();
        server.reset();
        app = BaseApps.getInstance();
        WeChat.install();
        SPUtils.putBoolean(app, "IS_FIRST_LOAD", true);
        app.initThirdSdk();
        Waits.until("domain", () -> !SPUtils.get(app, "DOMAIN").isEmpty());
    }

    /** Opens the login screen and taps the WeChat button; returns the auth request WeChat got. */
    private SendAuth.Req askWeChat(LoginActivity login) {
        ((CheckBox) login.findViewById(R.id.cb)).setChecked(true);
        login.findViewById(R.id.ll_type_wx).performClick();
        // The Intent is read from the application's shadow, not the activity's.
        Intent toWx = shadowOf(app).getNextStartedActivity();
        assertEquals(WX, toWx.getComponent().getPackageName());
        // The SDK's Bundle constructor reads the request fields back from the Intent's extras.
        return new SendAuth.Req(toWx.getExtras());
    }

    /** WeChat answers the request: the Intent it sends starts the app's WXEntryActivity. */
    private void weChatAnswers(SendAuth.Req req, int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // state and transaction are copied from the request so the answer matches what was asked.
        resp.state = req.state;
        resp.transaction = req.transaction;
        Intent toApp = WeChat.answer(resp, WXEntryActivity.class.getName());
        // setup() runs WXEntryActivity's handling of the answer, which passes the result on to the
        // login.
        Robolectric.buildActivity(WXEntryActivity.class, toApp).setup();
    }

    @Test
    public void weChatLoginBindsAPhoneAndLogsIn() {
        Users.User user = server.users.create(TEL);
        user.bid = 3;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SendAuth.Req req = askWeChat(login);
        // The request asks for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", req.scope);

        weChatAnswers(req, BaseResp.ErrCode.ERR_OK, "wx-code-1");
        // With ERR_OK the code is sent as login_type 2, and the bind-phone screen is started for a
        // result.
        Waits.until("bind screen", () -> shadowOf(login).peekNextStartedActivityForResult() != null);
        AppServer.Call wxCall = server.last("/client_api/login");
        assertEquals("2", wxCall.get("login_type"));
        assertEquals("wx-code-1", wxCall.get("wx_code"));
        Intent bind = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(LoginBindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("openid-wx-code-1", JSONObject.parseObject(bind.getStringExtra("loginInfo")).getString("openid"));

        // The bind screen is built from the very Intent the login screen started.
        LoginBindPhoneActivity binding = Robolectric.buildActivity(LoginBindPhoneActivity.class, bind).setup().get();
        ((EditText) binding.findViewById(R.id.et_phone)).setText(TEL);
        binding.findViewById(R.id.ll_wx_get_code).performClick();
        Waits.until("code sent", () -> server.login.codeFor(TEL) != null);
        ((EditText) binding.findViewById(R.id.et_code)).setText(server.login.codeFor(TEL));
        binding.findViewById(R.id.btn).performClick();
        // Polls until a successful bind finishes the screen.
        Waits.until("bound", binding::isFinishing);
        AppServer.Call bindCall = server.last("/client_api/login");
        // Binding sends login_type 3 with the unionid, and the server stores the openid on the
        // existing user with this phone.
        assertEquals("3", bindCall.get("login_type"));
        assertEquals("union-openid-wx-code-1", bindCall.get("unionid"));
        assertEquals("openid-wx-code-1", user.openid);
        assertTrue(SPUtils.getBoolean(app, "IS_LOGIN"));
        assertEquals(user.token, SPUtils.get(app, "TOKEN"));
        assertEquals(Activity.RESULT_OK, shadowOf(binding).getResultCode());

        // Passing the bind result back makes the login screen finish.
        shadowOf(login).receiveResult(bind, Activity.RESULT_OK, shadowOf(binding).getResultIntent());
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusedWeChatAuthorizationIsReported() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A cancelled answer carries no code: a failure toast, no login request, and the screen
        // stays.
        weChatAnswers(askWeChat(login), BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("微信登录失败", Waits.toast());
        assertNull(server.last("/client_api/login"));
        assertFalse(login.isFinishing());
    }
}
