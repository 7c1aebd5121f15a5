/*
 * Covers the profile-edit screen: the field dialogs, the brand picker round trip, the avatar
 * upload, rebinding the phone by SMS code and the final save. setUp gives the signed-in user brand
 * 3 before any screen opens, so the seeded brand name shows on load. Text fields are edited
 * through a DialogFragment tagged "dialog" that edit() opens, fills and confirms. Each step idles
 * the main looper because fragment transactions are posted there. Saving sends every field in one
 * updateUserInfo call and finishes the screen.
 */
package com.zennetia.s22.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.dialog.EditDialog;
import com.zennetia.s22.dialog.PhoneChangeDialog;
import com.zennetia.s22.module.mine.Picker;
import com.zennetia.s22.module.mine.Session;
import com.zennetia.s22.module.mine.Ui;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.MineApi;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.util.base.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Editing my profile: avatar, nickname, WeChat, 圆梦号, brand, the bound phone, and saving. */
@RunWith(RobolectricTestRunner.class)
public class EditUserInfoTest {

    /**
     * Path of the single save request; the required-fields test asserts that no call reached it.
     */
    private static final String SAVE = "/client_api/visitor/updateUserInfo";
    private AppServer server;
    private Users.User me;

    @Before
    public void setUp() {
        server = Session.server();
        me = Session.signIn(server, "13800000001");
        // Seeded before opening, so the screen first shows 旧品牌 and the save must replace bid 3
        // with 7.
        me.bid = 3;
        me.brand = "旧品牌";
    }

    private SettingEditUserInfoActivity open() {
        SettingEditUserInfoActivity a = Robolectric.buildActivity(SettingEditUserInfoActivity.class).setup().get();
        // Returns only after the profile load has filled in the nickname, so the edits that follow
        // start from loaded data.
        Waits.until("profile", () -> me.name.equals(a.tvNick.getText().toString()));
        return a;
    }

    private static Dialog dialog(SettingEditUserInfoActivity a) {
        // Idling runs the pending fragment transaction; without it findFragmentByTag would return
        // null and getDialog would fail.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
    }

    /** Opens the row's edit dialog, types text and confirms. */
    private static void edit(SettingEditUserInfoActivity a, int row, String text) {
        a.findViewById(row).performClick();
        Dialog d = dialog(a);
        ((TextView) d.findViewById(R.id.et)).setText(text);
        d.findViewById(R.id.tv_confirm).performClick();
        // Idles again so the dismissal and the row's new label are done before the next row is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editEverythingAndSave() {
        SettingEditUserInfoActivity a = open();
        assertEquals("旧品牌", a.tvBrand.getText().toString());
        assertEquals(me.tel, a.tvPhone.getText().toString());
        assertEquals(me.ymCode, a.tvYM.getText().toString());

        a.ll.performClick();
        Picker.pick(a, "avatar");
        // The avatar is uploaded at once, before saving; the save later sends it as upic.
        Waits.until("avatar uploaded", () -> server.last("/client_api/photo/upload") != null);
        Ui.settle();
        edit(a, R.id.ll_nick, "新昵称");
        edit(a, R.id.ll_weixin, "wx_new");
        edit(a, R.id.ll_ym_nick, "ym777");
        assertEquals("新昵称", a.tvNick.getText().toString());
        assertEquals("ym777", a.tvYM.getText().toString());

        a.llBrand.performClick();
        ShadowActivity.IntentForResult brand = shadowOf(a).getNextStartedActivityForResult();
        // The brand comes back as the JSON string extra brandItem; its id becomes bid and its name
        // becomes title in the save.
        shadowOf(a).receiveResult(brand.intent, Activity.RESULT_OK, new Intent().putExtra("brandItem", "{\"id\":7,\"name\":\"新品牌\"}"));
        assertEquals("新品牌", a.tvBrand.getText().toString());

        // LOAD_POSTER is set just before saving so the test can see the save clear it.
        SPUtils.putBoolean(BaseApps.getInstance(), "LOAD_POSTER", true);
        a.tvSave.performClick();
        Waits.until("saved", a::isFinishing);
        AppServer.Call save = server.last(SAVE);
        assertEquals("新昵称", save.get("name"));
        assertEquals("wx_new", save.get("wechat"));
        assertEquals("ym777", save.get("ym_code"));
        assertEquals("7", save.get("bid"));
        assertEquals("新品牌", save.get("title"));
        assertEquals(me.tel, save.get("tel"));
        assertNotNull("the uploaded avatar", MineApi.file(save.get("upic")));
        // Saving also stores the new bid locally, as the string 7.
        assertEquals("7", SPUtils.get(BaseApps.getInstance(), "BID"));
        assertFalse("posters made again for the new 圆梦号", SPUtils.getBoolean(BaseApps.getInstance(), "LOAD_POSTER"));

        // the 圆梦号 may change once a month
        SettingEditUserInfoActivity again = open();
        // A second screen loads the saved 圆梦号 back from the server.
        assertEquals("ym777", again.tvYM.getText().toString());
        again.findViewById(R.id.ll_ym_nick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // It was changed just now, so clicking the row opens no dialog at all.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void changeTheBoundPhoneWithAnSmsCode() {
        SettingEditUserInfoActivity a = open();
        a.llPhone.performClick();
        Dialog d = dialog(a);
        // The phone row opens a PhoneChangeDialog under the same tag, not the text EditDialog.
        assertTrue(((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog")) instanceof PhoneChangeDialog);
        ((TextView) d.findViewById(R.id.et_phone)).setText("13900000009");
        d.findViewById(R.id.tv_get_code).performClick();
        // The server records the code it sent to the new number, and the test reads it back from
        // there.
        Waits.until("code sent", () -> server.login.codeFor("13900000009") != null);
        ((TextView) d.findViewById(R.id.et_code)).setText("0000");
        // The wrong code 0000 is refused with a toast, and the dialog stays open for another try.
        d.findViewById(R.id.tv_confirm).performClick();
        Waits.until("refused", () -> "验证码错误".equals(Waits.toast()));
        ((TextView) d.findViewById(R.id.et_code)).setText(server.login.codeFor("13900000009"));
        d.findViewById(R.id.tv_confirm).performClick();
        Waits.until("changed", () -> "手机号已更换".equals(Waits.toast()));
        // On success the server's user record takes the new number and the dialog is removed.
        assertEquals("13900000009", me.tel);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void nicknameAndPhoneAreRequired() {
        // With showTel blank the phone field loads empty, which makes the save below fail its
        // check.
        me.showTel = "";
        SettingEditUserInfoActivity a = open();
        a.findViewById(R.id.ll_nick).performClick();
        Dialog d = dialog(a);
        ((TextView) d.findViewById(R.id.et)).setText(" ");
        // A single space counts as empty, so the dialog refuses it and stays open until cancelled.
        d.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入昵称", Waits.toast());
        d.findViewById(R.id.tv_cancel).performClick();

        // Setting the label directly shows that save checks what is displayed: nickname first,
        // then phone.
        a.tvNick.setText("");
        a.tvSave.performClick();
        assertEquals("请输入昵称", Waits.toast());
        a.tvNick.setText("有名字");
        a.tvSave.performClick();
        assertEquals("请输入联系电话", Waits.toast());
        // Neither refusal sends a save request.
        assertNull(server.last(SAVE));
    }
}
