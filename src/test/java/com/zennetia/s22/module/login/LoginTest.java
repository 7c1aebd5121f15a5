/*
 * Drives LoginActivity and LoginForgetPswActivity against the AppServer fake: setUp resets the
 * server, starts the SDKs and waits for the domain call, then each test fills the form with type,
 * ticks consent and taps with submit, and checks the calls the server recorded and the SP keys
 * written. SMS codes are read back through server.login.codeFor, so a test can type the issued
 * code or one that surely differs. Toasts are read with Waits.toast after each tap, and async
 * results are polled with Waits.until.
 */
package com.zennetia.s22.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.module.brand.ChooseBrandActivity;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.util.base.SPUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Logging in with an SMS code or a password, the brand choice after it, the form's checks, and the
 * forgotten-password form.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String TEL = "13812345678";
    private AppServer server;
    private BaseApps app;

    @Before
    public void setUp() {
        server = AppServer.get();
        server.reset();
        app = BaseApps.getInstance();
        // As after the splash screen: consent given, SDKs started, the domain fetched.
        SPUtils.putBoolean(app, "IS_FIRST_LOAD", true);
        app.initThirdSdk();
        // The domain call is asynchronous; screens open only once DOMAIN is non-empty.
        Waits.until("domain", () -> !SPUtils.get(app, "DOMAIN").isEmpty());
    }

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Ticks consent first, because without it the button only shows the consent toast, as one test
     * checks.
     */
    private void submit(LoginActivity login) {
        ((CheckBox) login.findViewById(R.id.cb)).setChecked(true);
        login.findViewById(R.id.btn).performClick();
    }

    @Test
    public void smsCodeLoginStoresTheSession() {
        // The user already has brand 3, so login stores the session at once with no brand choice.
        Users.User user = server.users.create(TEL);
        user.bid = 3;
        // JPUSH_ID in SP is sent as jpush_id with the login request.
        SPUtils.put(app, "JPUSH_ID", "reg-42");
        LoginActivity login = open();
        type(login, R.id.et_phone, TEL);
        login.findViewById(R.id.ll_get_code).performClick();
        // Waits for both the issued code and its toast before reading the countdown.
        Waits.until("code sent", () -> server.login.codeFor(TEL) != null && Waits.toast() != null);
        assertEquals("register", server.last("/client_api/sendMsg").get("event"));
        // A second of looper time starts the countdown: its label ends in 秒 and resend is
        // disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((TextView) login.findViewById(R.id.tv_get_code_login_again)).getText().toString().endsWith("秒"));
        assertFalse("resend blocked during the countdown", login.findViewById(R.id.ll_get_code).isEnabled());

        type(login, R.id.et_code, server.login.codeFor(TEL));
        submit(login);
        Waits.until("logged in", () -> SPUtils.getBoolean(app, "IS_LOGIN"));
        AppServer.Call call = server.last("/client_api/login");
        // login_type "0" is SMS login; password login sends "1", and the WeChat tests send "2" and
        // "3".
        assertEquals("0", call.get("login_type"));
        assertEquals("reg-42", call.get("jpush_id"));
        assertEquals("Android", call.get("os"));
        assertEquals(user.token, SPUtils.get(app, "TOKEN"));
        assertEquals(String.valueOf(user.vid), SPUtils.get(app, "VID"));
        assertEquals(String.valueOf(user.mid), SPUtils.get(app, "UID"));
        assertEquals(user.name, SPUtils.get(app, "NICK_NAME"));
        // A stored session finishes the login screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void passwordLogin() {
        server.users.create(TEL).password = "secret123";
        server.users.byTel(TEL).bid = 3;
        LoginActivity login = open();
        // Switches the form to password login so et_psw is used.
        login.findViewById(R.id.ll_type_account).performClick();
        type(login, R.id.et_phone, TEL);
        type(login, R.id.et_psw, "secret123");
        submit(login);
        Waits.until("logged in", () -> SPUtils.getBoolean(app, "IS_LOGIN"));
        assertEquals("1", server.last("/client_api/login").get("login_type"));
        assertEquals(server.users.byTel(TEL).token, SPUtils.get(app, "TOKEN"));
    }

    @Test
    public void formChecksAndServerRefusalKeepTheUserOut() {
        LoginActivity login = open();
        // A five-digit number fails the phone check before any request.
        type(login, R.id.et_phone, "12345");
        login.findViewById(R.id.ll_get_code).performClick();
        assertEquals("请输入正确的手机号", Waits.toast());

        type(login, R.id.et_phone, TEL);
        // The consent box is left unticked here, so the button shows the consent toast.
        type(login, R.id.et_code, "0000");
        login.findViewById(R.id.btn).performClick();
        assertEquals("请先勾选隐私协议", Waits.toast());

        login.findViewById(R.id.ll_type_account).performClick();
        type(login, R.id.et_phone, TEL);
        // Seven characters is below the 8 to 16 allowed; no login request is recorded by any of
        // these checks.
        type(login, R.id.et_psw, "1234567");
        submit(login);
        assertEquals("请输入8-16位密码", Waits.toast());
        assertNull(server.last("/client_api/login"));

        login.findViewById(R.id.ll_type_code).performClick();
        type(login, R.id.et_phone, TEL);
        // No code was requested in this test, so "0000" cannot match and the server refuses.
        type(login, R.id.et_code, "0000");
        submit(login);
        Waits.until("refused", () -> "验证码错误".equals(Waits.toast()));
        assertFalse(SPUtils.getBoolean(app, "IS_LOGIN"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aRefusedLoginDuringTheCountdownLetsANewCodeBeAsked() {
        server.users.create(TEL);
        LoginActivity login = open();
        type(login, R.id.et_phone, TEL);
        login.findViewById(R.id.ll_get_code).performClick();
        Waits.until("code sent", () -> server.login.codeFor(TEL) != null && Waits.toast() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(login.findViewById(R.id.ll_get_code).isEnabled());

        // Picks a code that surely differs from the issued one: "1111" if the server issued
        // "0000", else "0000".
        type(login, R.id.et_code, "0000".equals(server.login.codeFor(TEL)) ? "1111" : "0000");
        submit(login);
        Waits.until("refused", () -> "验证码错误".equals(Waits.toast()));
        // The refusal ends the countdown early, re-enabling resend and restoring its label.
        assertTrue(login.findViewById(R.id.ll_get_code).isEnabled());
        assertEquals("重新获取", ((TextView) login.findViewById(R.id.tv_get_code_login_again)).getText().toString());
    }

    @Test
    public void newUserChoosesABrandBeforeTheSessionIsStored() {
        // No user is created beforehand, so the login makes a new user with no brand.
        LoginActivity login = open();
        type(login, R.id.et_phone, TEL);
        login.findViewById(R.id.ll_get_code).performClick();
        Waits.until("code sent", () -> server.login.codeFor(TEL) != null);
        type(login, R.id.et_code, server.login.codeFor(TEL));
        submit(login);
        // peek polls without removing the Intent; the next line then takes it.
        Waits.until("brand choice", () -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent choose = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(ChooseBrandActivity.class.getName(), choose.getComponent().getClassName());
        Users.User user = server.users.byTel(TEL);
        // The brand screen gets the token in the tokenVid JSON extra, while SP still has no
        // session.
        assertEquals(user.token, JSONObject.parseObject(choose.getStringExtra("tokenVid")).getString("token"));
        assertFalse("not stored before the brand", SPUtils.getBoolean(app, "IS_LOGIN"));

        // receiveResult hands the chosen brand (id 7) back to the login screen as the brand
        // screen's result.
        shadowOf(login).receiveResult(choose, Activity.RESULT_OK,
                new Intent().putExtra("brandItem", "{\"id\":7,\"name\":\"红星\"}"));
        Waits.until("logged in", () -> SPUtils.getBoolean(app, "IS_LOGIN"));
        // The brand is sent to updateUserInfo before the session is stored, and the server user
        // takes its id and name.
        assertEquals("7", server.last("/client_api/visitor/updateUserInfo").get("bid"));
        assertEquals(7, user.bid);
        assertEquals("红星", user.title);
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgetPasswordChecksItsFormAndSendsNothing() {
        // Built on its own, without the login screen.
        LoginForgetPswActivity forget = Robolectric.buildActivity(LoginForgetPswActivity.class).setup().get();
        forget.findViewById(R.id.ll_get_code).performClick();
        assertEquals("请输入正确的手机号", Waits.toast());

        type(forget, R.id.et_phone, TEL);
        forget.findViewById(R.id.ll_get_code).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((TextView) forget.findViewById(R.id.tv_get_code)).getText().toString().endsWith("秒"));
        assertFalse(forget.findViewById(R.id.ll_get_code).isEnabled());

        // With phone entered and countdown running, an empty code is checked first.
        forget.findViewById(R.id.btn).performClick();
        assertEquals("请输入验证码", Waits.toast());
        type(forget, R.id.et_code, "1234");
        type(forget, R.id.et_psw, "1234567");
        forget.findViewById(R.id.btn).performClick();
        assertEquals("请输入8-16位密码", Waits.toast());

        // A valid form: the countdown label is captured, then three seconds pass with no change,
        // so the tap stopped it.
        type(forget, R.id.et_psw, "12345678");
        forget.findViewById(R.id.btn).performClick();
        String shown = ((TextView) forget.findViewById(R.id.tv_get_code)).getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("countdown stopped", shown, ((TextView) forget.findViewById(R.id.tv_get_code)).getText().toString());
        // No sendMsg call is recorded, though get-code was tapped with a valid phone.
        assertNull("no code is requested", server.last("/client_api/sendMsg"));
    }
}
