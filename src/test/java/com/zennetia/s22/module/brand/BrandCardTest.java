/*
 * Robolectric tests of BrandActivity, the business card screen, against the fake AppServer. setUp
 * writes a login for me into stored settings and creates carol with a brand, a WeChat id, a card
 * background and one photo. It also seeds article 31 (recommended) and article 32 (not). open()
 * starts the card with the owner's vid as "otherVid". server.hold(path) returns a latch that keeps
 * that path's answer back until it is counted down, which lets a test force the order in which the
 * profile and the counts arrive. dialogText() reads the latest dialog as text joined by "|".
 */
package com.zennetia.s22.module.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.module.articledetail.HeadlineArticleDetailActivity;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.module.community.Screen;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.CommunityApi;
import com.zennetia.s22.server.MineApi;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.ui.MainActivity;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.SPUtils;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A business card, someone else's or one's own: what it shows, its actions, and how it returns. */
@RunWith(RobolectricTestRunner.class)
public class BrandCardTest {

    private AppServer server;
    private BaseApps app;
    /**
     * The logged-in viewer.
     */
    private Users.User me;
    /**
     * The card owner in most tests.
     */
    private Users.User carol;

    @Before
    public void setUp() {
        server = AppServer.get();
        server.reset();
        app = BaseApps.getInstance();
        SPUtils.put(app, "DOMAIN", server.base);
        me = server.users.create("13800000001");
        carol = server.users.create("13900000002");
        carol.name = "Carol";
        carol.brand = "红星";
        carol.wechat = "carol_wx";
        // The same four keys Session.login writes, here written directly.
        SPUtils.put(app, "TOKEN", server.users.signIn(me));
        SPUtils.put(app, "VID", String.valueOf(me.vid));
        SPUtils.put(app, "UID", String.valueOf(me.mid));
        SPUtils.putBoolean(app, "IS_LOGIN", true);
        // A background and one photo are what make the card's banner visible.
        MineApi.of(carol).cardBg = server.base + "/bg.png";
        MineApi.of(carol).photos.add(JSONObject.parseObject("{\"id\":\"1\",\"url\":\"" + server.base + "/p1.png\"}"));
        // Only article 31 is flagged recommended, so the card lists one row.
        server.seed.put("articles", JSONArray.parseArray("[{\"id\":31,\"title\":\"品牌故事\",\"editor_name\":\"编辑部\",\"cover\":\"\",\"recommend\":true},"
                + "{\"id\":32,\"title\":\"不推荐\",\"editor_name\":\"编辑部\",\"cover\":\"\"}]"));
    }

    /** The card page as the chat and article screens start it: for result, with the owner's vid. */
    private BrandActivity open(Users.User owner) {
        // Starts the card the way other screens do, with the owner's vid as a string in
        // "otherVid".
        Intent intent = new Intent(app, BrandActivity.class).putExtra("otherVid", String.valueOf(owner.vid));
        return Robolectric.buildActivity(BrandActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when no dialog has been shown. Otherwise returns every text in the dialog's
     * view tree joined by "|".
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : String.join("|", Screen.texts(d.getWindow().getDecorView()));
    }

    @Test
    public void othersCardShowsTheUserAndOpensAChatWithThem() {
        // follow(a, b) makes a follow b. Here carol follows me, so carol's card shows following 1
        // and fans 0, and the button still offers "+关注" because me does not follow carol.
        CommunityApi.follow(server, carol, me);
        BrandActivity card = open(carol);
        Waits.until("card", () -> "Carol".equals(text(card, R.id.tv)) && "1".equals(text(card, R.id.tv_focus_num)));
        // Both the profile and the follow counts are asked for with carol's vid, sent as "uid".
        assertEquals(String.valueOf(carol.vid), server.last("/client_api/visitor/getIndex").get("uid"));
        assertEquals(String.valueOf(carol.vid), server.last("/client_api/task/followFans").get("uid"));
        assertEquals("名片", text(card, R.id.tv_title_content));
        assertEquals("红星", text(card, R.id.tv_brand));
        assertEquals(carol.tel, text(card, R.id.tv_phone));
        assertEquals("carol_wx", text(card, R.id.tv_weixin));
        assertEquals("0", text(card, R.id.tv_fans_num));
        assertEquals("0", text(card, R.id.tv_friend_num));
        assertEquals("+关注", text(card, R.id.tv_focus));
        // On someone else's card, contact is shown, upload is gone and manager is invisible.
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_contact).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.iv_upload).getVisibility());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.tv_manager).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.banner).getVisibility());
        // The recommended articles under the card; one opens the article with the viewer's vid.
        RecyclerView articles = card.findViewById(R.id.rv);
        Waits.until("articles", () -> Screen.count(articles) == 1);
        assertEquals("品牌故事", ((TextView) Screen.row(articles, 0).findViewById(R.id.tv)).getText().toString());
        Screen.row(articles, 0).findViewById(R.id.ll).performClick();
        assertEquals(HeadlineArticleDetailActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        // The article opens with the viewer's vid, not the owner's.
        JSONObject detail = JSONObject.parseObject(SPUtils.get(app, "ARTICLE_DETAIL_MSG"));
        assertEquals("31", detail.getString("nid"));
        assertEquals(String.valueOf(me.vid), detail.getString("vid"));

        card.findViewById(R.id.iv_contact).performClick();
        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        JSONObject req = JSONObject.parseObject(chat.getStringExtra("chatDetailReq"));
        assertEquals("1001", req.getString("class_type"));
        assertEquals(String.valueOf(carol.mid), req.getString("id"));
        assertEquals("Carol", req.getString("group_name"));
        // A one-to-one chat request: carol's mid as id, her sid as toid, and group_bid "0".
        assertEquals(carol.sid, req.getString("toid"));
        assertEquals("0", req.getString("group_bid"));
    }

    /** The counts answer before the profile: once the card is known to be Carol's, the label shows the follow. */
    @Test
    public void aFollowedUsersCardShowsFollowed() {
        CommunityApi.follow(server, me, carol);
        // The profile answer is held back, so the counts (fans 1, because me follows carol) arrive
        // first. The follow label is checked only after the profile is released.
        CountDownLatch profile = server.hold("/client_api/visitor/getIndex");
        BrandActivity card = open(carol);
        Waits.until("counts", () -> "1".equals(text(card, R.id.tv_fans_num)));
        profile.countDown();
        Waits.until("card", () -> "Carol".equals(text(card, R.id.tv)));
        assertEquals("已关注", text(card, R.id.tv_focus));
    }

    @Test
    public void contactBeforeTheCardHasLoadedDoesNothing() {
        CountDownLatch profile = server.hold("/client_api/visitor/getIndex");
        BrandActivity card = open(carol);
        // Before the profile has loaded, contact starts nothing.
        card.findViewById(R.id.iv_contact).performClick();
        assertNull(shadowOf(card).getNextStartedActivity());
        profile.countDown();
        Waits.until("card", () -> "Carol".equals(text(card, R.id.tv)));
    }

    @Test
    public void followSaveAndPassOnACard() {
        BrandActivity card = open(carol);
        // Also waits for the counts request, so the follow state is settled before the first
        // click.
        Waits.until("card", () -> "Carol".equals(text(card, R.id.tv)) && server.last("/client_api/task/followFans") != null);
        card.findViewById(R.id.tv_focus).performClick();
        Waits.until("followed", () -> "关注成功".equals(Waits.toast()));
        // setFollow carries carol's vid with set "1" to follow and "2" to unfollow, always with
        // type "2".
        AppServer.Call call = server.last("/client_api/square/setFollow");
        assertEquals(String.valueOf(carol.vid), call.get("follow_id"));
        assertEquals("1", call.get("set"));
        assertEquals("2", call.get("type"));
        assertEquals("已关注", text(card, R.id.tv_focus));
        assertTrue(CommunityApi.follows(server, me, carol));
        card.findViewById(R.id.tv_focus).performClick();
        Waits.until("unfollowed", () -> "已取消关注".equals(Waits.toast()));
        assertEquals("2", server.last("/client_api/square/setFollow").get("set"));
        assertEquals("+关注", text(card, R.id.tv_focus));
        assertFalse(CommunityApi.follows(server, me, carol));

        card.findViewById(R.id.tv_save_card).performClick();
        Waits.until("saved", () -> "名片已保存".equals(Waits.toast()));
        // sendCard with type "1" saves the card and type "2" passes it on. A second save is
        // answered with the "already saved" toast.
        call = server.last("/client_api/vcard/sendCard");
        assertEquals(String.valueOf(carol.vid), call.get("uid"));
        assertEquals(String.valueOf(me.vid), call.get("vid"));
        assertEquals("1", call.get("type"));
        card.findViewById(R.id.tv_delivery_card).performClick();
        Waits.until("passed on", () -> "名片已传递".equals(Waits.toast()));
        assertEquals("2", server.last("/client_api/vcard/sendCard").get("type"));
        card.findViewById(R.id.tv_save_card).performClick();
        Waits.until("refused", () -> "名片已保存过".equals(Waits.toast()));

        card.findViewById(R.id.tv_copy).performClick();
        assertEquals("复制成功", Waits.toast());
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("carol_wx", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // Calling opens the dialer with carol's phone and does not place a call.
        card.findViewById(R.id.tv_call).performClick();
        Intent dial = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + carol.tel, dial.getDataString());
    }

    @Test
    public void ownCardRefusesSelfActionsAndItsMoreLeadsToTheChatTab() {
        me.name = "Me";
        // A real main screen is built so that the card's result can be delivered back to it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // As the mine tab starts it: for result 10002, with one's own vid.
        JumpActivityUtil.startActivityForResult(main, BrandActivity.class, "otherVid", SPUtils.get(app, "VID"), 10002);
        // The captured intent is reused to build the card, so receiveResult below matches the
        // request that started it.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        BrandActivity card = Robolectric.buildActivity(BrandActivity.class, started).setup().get();
        Waits.until("card", () -> "Me".equals(text(card, R.id.tv)) && server.last("/client_api/task/followFans") != null);
        // Own card: contact and follow are hidden and manager is shown. An empty WeChat id shows a
        // prompt, and copying is refused with a toast.
        assertEquals(View.GONE, card.findViewById(R.id.iv_contact).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.tv_focus).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_manager).getVisibility());
        assertEquals("暂无填写，去完善", text(card, R.id.tv_weixin));
        card.findViewById(R.id.tv_copy).performClick();
        assertEquals("微信号尚未完善", Waits.toast());

        card.findViewById(R.id.tv_save_card).performClick();
        // Empty texts in the dialog leave "||" in the joined string, so it is collapsed before
        // comparing.
        assertEquals("不能保存自己的名片|知道了", dialogText().replace("||", "|"));
        card.findViewById(R.id.tv_delivery_card).performClick();
        assertTrue(dialogText().startsWith("不能传递给自己"));
        card.findViewById(R.id.tv_focus).performClick();
        assertTrue(dialogText().startsWith("不能关注自己"));
        // None of the three refusals reached the server.
        assertNull(server.last("/client_api/vcard/sendCard"));
        assertNull(server.last("/client_api/square/setFollow"));

        // "More" finishes the card with type "1". Once that result is delivered and the looper has
        // run, the main screen's chat tab is selected.
        card.findViewById(R.id.tv_check_more).performClick();
        assertTrue(card.isFinishing());
        assertEquals("1", shadowOf(card).getResultIntent().getStringExtra("type"));
        shadowOf(main).receiveResult(started, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(main.findViewById(R.id.tv_tab_chat).isSelected());
    }

    @Test
    public void backReturnsTypeZeroAndAMissingCardIsTold() {
        // Vid 999 belongs to no user.
        Intent intent = new Intent(app, BrandActivity.class).putExtra("otherVid", "999");
        BrandActivity card = Robolectric.buildActivity(BrandActivity.class, intent).setup().get();
        // The card's three requests may fail in any order: look among all toasts shown.
        Waits.until("refusal", () -> ShadowToast.showedCustomToast("名片不存在", R.id.tv_toast_content));
        // The name stays empty when the card cannot be loaded.
        assertEquals("", text(card, R.id.tv));
        // The title bar's back still finishes with RESULT_OK and type "0", even for a card that
        // could not be loaded.
        card.findViewById(R.id.ll_title_left).performClick();
        assertTrue(card.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        assertEquals("0", shadowOf(card).getResultIntent().getStringExtra("type"));
    }
}
