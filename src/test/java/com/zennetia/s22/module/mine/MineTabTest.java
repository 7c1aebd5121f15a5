/*
 * Runs MainActivity's Mine tab against the in-process AppServer, with the server's data seeded
 * before the activity is built. profileCountersAndMenus checks the profile card, the three counter
 * tiles, the feedback badge, the banner, the menu rows and the shop pop-up, and each tap is
 * checked through the next activity Robolectric recorded. The brand test goes through the edit
 * screen and back, and checks that the tab shows the saved brand once the activity resumes. The
 * last two tests set SP or server state first: review mode hides the shop, the banner and the
 * badge, and a session the server no longer accepts leads to logout.
 */
package com.zennetia.s22.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.MineApi;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.ui.MainActivity;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.module.login.LoginActivity;
import com.zennetia.s22.module.setting.SettingAboutUsActivity;
import com.zennetia.s22.module.setting.SettingEditUserInfoActivity;
import com.zennetia.s22.module.setting.SettingYmActivity;
import com.zennetia.s22.util.base.SPUtils;

import static com.zennetia.s22.module.mine.Ui.row;
import static com.zennetia.s22.module.mine.Ui.text;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The Mine tab: profile card, counters, menus, banner, the shop pop-up, a changed brand. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    private AppServer server;
    private Users.User me;

    @Before
    public void setUp() {
        // Session.server resets the shared server and waits for the domain, so the seeding below
        // lands on the same server the screen will call.
        server = Session.server();
        me = Session.signIn(server, "13800000001");
    }



    @Test
    public void profileCountersAndMenus() {
        me.brand = "优汇";
        MineApi.of(me).gxScore = 12;
        Users.User fan = server.users.create("13800000002");
        // The counters expected below come from these follows: 1 fan (the fan follows me), 2
        // follows (the fan and 13800000003) and 1 friend (only the fan follows in both
        // directions).
        MineApi.of(fan).follows.add(me.vid);
        MineApi.of(me).follows.add(fan.vid);
        MineApi.of(me).follows.add(server.users.create("13800000003").vid);
        JSONObject replied = new JSONObject();
        replied.put("add_time", 1700000000L);
        replied.put("proposal", "slow");
        replied.put("reply_content", "fixed");
        // A feedback entry that already has a reply_content is the seeded condition for the
        // iv_feedback badge awaited below.
        MineApi.of(me).feedback.add(replied);
        JSONObject banner = new JSONObject();
        banner.put("image", server.base + "/b.png");
        banner.put("link", server.base + "/activity");
        banner.put("title", "活动");
        server.seed.put("mine_banners", new JSONArray(java.util.List.of(banner)));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_mine).performClick();
        // tv_uid is null until the Mine fragment's view is inflated, so the null check has to come
        // before the text is read.
        Waits.until("profile", () -> main.findViewById(R.id.tv_uid) != null
                && text(main.findViewById(R.id.fl_main), R.id.tv_uid).contains(me.ymCode));
        View page = main.findViewById(R.id.fl_main);
        assertEquals(me.name, text(page, R.id.tv));
        assertEquals("优汇", text(page, R.id.tv_brand));
        assertEquals("贡献值:12", text(page, R.id.tv_reward));

        RecyclerView counters = page.findViewById(R.id.rv);
        Waits.until("counters", () -> counters.getAdapter().getItemCount() == 3);
        assertEquals("1", text(row(counters, 0), R.id.tv));
        assertEquals("2", text(row(counters, 1), R.id.tv));
        assertEquals("1", text(row(counters, 2), R.id.tv));
        Waits.until("feedback badge", () -> page.findViewById(R.id.iv_feedback).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_banner).getVisibility());
        ViewGroup slides = page.findViewById(R.id.banner);
        // The banner gets exact 1080x300 specs and a layout so that its slide pages exist; the tap
        // goes to the first child of the first page.
        slides.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        slides.layout(0, 0, 1080, 300);
        ((ViewGroup) slides.getChildAt(0)).getChildAt(0).performClick();
        // The banner opens its page with one JSON extra that carries the url, the title and the
        // image from the seeded banner.
        JSONObject bannerPage = JSONObject.parseObject(shadowOf(main).getNextStartedActivity().getStringExtra("extraJumpH5"));
        assertEquals(server.base + "/activity", bannerPage.getString("url"));
        assertEquals("活动", bannerPage.getString("title"));
        assertEquals(server.base + "/b.png", bannerPage.getString("img"));

        RecyclerView own = page.findViewById(R.id.rv_own);
        // In normal mode, with no inviter bound, row 6 of the own menu is the invite-code entry;
        // the review-mode test sees only 6 rows in this list.
        assertEquals("without a bound inviter", "邀请码绑定", text(row(own, 6), R.id.tv));
        row(own, 1).findViewById(R.id.ll).performClick();
        // getNextStartedActivity takes recorded starts in order, so each tap's intent is read
        // right after that tap and before the next one.
        assertEquals(SettingYmActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row(page.findViewById(R.id.rv_else), 2).findViewById(R.id.ll).performClick();
        assertEquals(SettingAboutUsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        row(counters, 0).findViewById(R.id.ll).performClick();
        Intent fans = shadowOf(main).getNextStartedActivity();
        assertEquals(FanFocusFriendActivity.class.getName(), fans.getComponent().getClassName());
        JSONObject req = JSONObject.parseObject(fans.getStringExtra("fanFocusItem"));
        // The fans tile sends type "1" and the signed-in vid as uid, the same request
        // FansFocusFriendTest builds in its open method.
        assertEquals("1", req.getString("type"));
        assertEquals(String.valueOf(me.vid), req.getString("uid"));

        // the shop pop-up, shown in normal mode, opens the health shop
        ShopDialog shop = (ShopDialog) ShadowDialog.getLatestDialog();
        assertTrue(shop.isShowing());
        // The shop link arrives with a second getUserIndex answer; settle then lets that answer
        // land, because the dialog keeps it without showing it.
        Waits.until("shop url", () -> server.calls("/client/square/visitor/getUserIndex").size() >= 2);
        Ui.settle();
        shop.findViewById(R.id.btn_shop_go).performClick();
        Intent h5 = shadowOf(main).getNextStartedActivity();
        // The go button opens an H5 page whose JSON extra contains the server's /healthy address.
        assertTrue(h5.getStringExtra("extraJumpH5").contains(server.base + "/healthy"));
    }

    @Test
    public void aBrandChosenOnTheEditScreenShowsOnTheTab() {
        me.brand = "旧品牌";
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tv_tab_mine).performClick();
        // Idling commits the fragment transaction started by the tab tap, so that MineFragment is
        // in the fragment manager when the lookup runs.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = main.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get().getView();
        Waits.until("profile", () -> "旧品牌".equals(text(tab, R.id.tv_brand)));

        tab.findViewById(R.id.iv).performClick();
        Activity edit = Robolectric.buildActivity(SettingEditUserInfoActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        View form = edit.getWindow().getDecorView();
        Waits.until("edit screen", () -> "旧品牌".equals(text(form, R.id.tv_brand)));
        form.findViewById(R.id.ll_brand).performClick();
        // The brand picker is started for a result; the test answers it with a brandItem JSON of
        // id 7, as a picker would return it.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("brandItem", "{\"id\":7,\"name\":\"新品牌\"}"));
        form.findViewById(R.id.tv_save).performClick();
        Waits.until("saved", edit::isFinishing);
        // Coming back from the edit screen is played as pause then resume; the tab shows the saved
        // brand only after that.
        main.pause().resume();
        Waits.until("new brand", () -> "新品牌".equals(text(tab, R.id.tv_brand)));
    }

    @Test
    public void reviewModeHidesTheShopAndBanner() {
        // as DomainHttp stores it when the server answers check_mode 1
        SPUtils.putBoolean(BaseApps.getInstance(), "IS_NORMAL_STATUS", false);
        // proid 5 is set together with review mode; with both, the own menu holds 6 rows, which is
        // the count the profile wait uses.
        MineApi.of(me).proid = 5;
        server.seed.put("mine_banners", JSONArray.parseArray("[{\"image\":\"b.png\",\"link\":\"l\"}]"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = main.findViewById(R.id.fl_main);
        RecyclerView own = page.findViewById(R.id.rv_own);
        Waits.until("profile", () -> own.getAdapter().getItemCount() == 6);
        // In review mode no dialog is shown at all, which also rules out the shop pop-up.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, page.findViewById(R.id.rv_shop).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_banner).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_feedback).getVisibility());
    }

    @Test
    public void anEndedSessionLeadsToLogin() {
        // A second server-side sign-in for me makes the server stop accepting the token stored in
        // SP; the tab's first request then leads the app to clear IS_LOGIN and TOKEN and to start
        // LoginActivity.
        server.users.signIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_mine).performClick();
        Waits.until("logged out", () -> !SPUtils.getBoolean(BaseApps.getInstance(), "IS_LOGIN"));
        assertEquals("", SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
