/*
 * Robolectric tests of the article sharing flows, driven against the fake AppServer. userWithChats
 * builds a logged-in user with twelve friends and three groups. dialog() drains the main looper
 * and then finds a DialogFragment by tag. shownList() waits until the visible tab of a share
 * dialog holds a given number of rows. choose() clicks rows by position. After a submit, the tests
 * read the recorded send_notice_too calls and the fake server's chat lists to see who received
 * what. A test shows a dialog before it asks shownList for rows, and it chooses rows before it
 * submits.
 */
package com.zennetia.s22.module.articledetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.module.articledetail.dialog.ArticleMetaFragment;
import com.zennetia.s22.module.articledetail.dialog.ShareArticleShortDialog;
import com.zennetia.s22.module.articledetail.dialog.TopGroupMessageDialog;
import com.zennetia.s22.module.headlines.Seed;
import com.zennetia.s22.module.login.LoginActivity;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.ContactsApi;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.ui.MainActivity;
import com.zennetia.s22.util.base.SPUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Sharing an article: to chat friends and groups (the arrow on the article page), to WeChat (the
 * title bar's share icon), a copied outside link as a short message, and choosing the groups a
 * message is pinned in.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleShareTest {

    private AppServer server;
    private BaseApps app;

    /**
     * Seeds only article 21, with no recommended articles and no shop.
     */
    @Before
    public void setUp() {
        server = AppServer.get();
        server.reset();
        app = BaseApps.getInstance();
        SPUtils.put(app, "DOMAIN", server.base);
        server.seed.put("articles", Seed.array(Seed.article(21, 3, "今日要闻", "")));
    }

    /** Logs in a user with twelve friends (好友1..12), in groups 5, 6 and 7, leading 5 and 7. */
    private Users.User userWithChats(String tel) {
        // Friend phones are "1390000" plus i padded to four digits. For example, i = 12 gives
        // "13900000012". Each friend is made a friend of the user on the server.
        Users.User me = Seed.login(server, tel);
        for (int i = 1; i <= 12; i++) {
            Users.User friend = server.users.create("1390000" + String.format("%04d", i));
            friend.name = "好友" + i;
            ContactsApi.befriend(server, me, friend);
        }
        // The user leads groups 5 and 7. Group 6 has leader 0, so the user only belongs to it.
        server.seed.put("groups", Seed.array(group(5, "群五", me.mid), group(6, "群六", 0), group(7, "群七", me.mid)));
        // Adds the user to every group's members. The cast holds because an array was stored under
        // "groups" just above.
        for (Object g : (JSONArray) server.seed.get("groups")) ((JSONObject) g).getJSONArray("members").add(me.mid);
        return me;
    }

    private static JSONObject group(int id, String name, int leader) {
        // The true flag makes fastjson keep the keys in insertion order.
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("name", name);
        o.put("head_img", "");
        o.put("leader", leader);
        o.put("members", new JSONArray());
        return o;
    }

    /**
     * Looks up a user by display name and returns that user's sid from ContactsApi.
     */
    private String sidOf(String name) {
        return ContactsApi.sid(server.users.find(u -> name.equals(u.name)));
    }

    /**
     * Opens article 21 with the reader's own vid and returns only after the title is shown.
     */
    private HeadlineArticleDetailActivity openArticle(Users.User me) {
        HeadlineArticleDetailActivity page = Seed.open(app, "21", String.valueOf(me.vid));
        Waits.until("article", () -> "今日要闻".equals(((TextView) page.findViewById(R.id.tv_c_title)).getText().toString()));
        return page;
    }

    /**
     * Drains the main looper first, so pending fragment transactions are committed before the
     * lookup. Returns null when no fragment has that tag.
     */
    private static DialogFragment dialog(FragmentActivity host, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The list of the dialog's shown tab, once it holds count rows. */
    private static RecyclerView shownList(DialogFragment dialog, int count) {
        // A one-element array, so the lambda can hand the list found back out.
        RecyclerView[] list = new RecyclerView[1];
        Waits.until(count + " chats", () -> {
            // The dialog holds one child fragment per tab. Hidden tabs are skipped, so list[0]
            // ends up as the list of the tab being shown.
            for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
                if (!f.isHidden() && f.getView() != null) list[0] = f.getView().findViewById(R.id.recycler_view);
            }
            // Also requires laid-out children, so that choose() can find row views right away.
            return list[0] != null && list[0].getAdapter().getItemCount() == count && list[0].getChildCount() > 0;
        });
        return list[0];
    }

    /**
     * Scrolls to each position first, so that findViewByPosition returns a bound row instead of
     * null. It drains the looper after each click so the selection is applied before the next one.
     */
    private static void choose(RecyclerView list, int... positions) {
        for (int p : positions) {
            list.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
            list.getLayoutManager().findViewByPosition(p).findViewById(R.id.ll).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sharesTheArticleToChosenFriendsAndGroups() {
        Users.User me = userWithChats("13800000021");
        HeadlineArticleDetailActivity page = openArticle(me);

        // The arrow on the article page opens the chat share dialog under the tag "shareDialog".
        page.findViewById(R.id.iv_share).performClick();
        DialogFragment share = dialog(page, "shareDialog");
        RecyclerView friends = shownList(share, 12);
        AppServer.Call list = server.last("/client_api/getUserList");
        // The friend tab loads first: mode "0", limit "12", no keywords.
        assertEquals("0", list.get("mode"));
        assertEquals("12", list.get("limit"));
        assertNull(list.get("keywords"));
        assertEquals("好友1", ((TextView) friends.getChildAt(0).findViewById(R.id.tv)).getText().toString());
        // Positions 0 and 2 are 好友1 and 好友3.
        choose(friends, 0, 2);
        share.getDialog().findViewById(R.id.tv_submit).performClick();
        Waits.until("sent", () -> server.last("/client_api/friend/send_notice_too") != null);
        AppServer.Call sent = server.last("/client_api/friend/send_notice_too");
        assertEquals("1001", sent.get("class_type"));
        assertEquals("103", sent.get("type"));
        // toid lists the chosen friends' sids, comma-joined in the order they were chosen.
        assertEquals(sidOf("好友1") + "," + sidOf("好友3"), sent.get("toid"));
        assertEquals(8, sent.get("send_id").length());
        // The article parameter is a JSON array. Its first element carries the article id, title,
        // cid 3 and the sharer's vid.
        JSONObject article = JSON.parseArray(sent.get("article")).getJSONObject(0);
        assertEquals("21", article.getString("article_id"));
        assertEquals("今日要闻", article.getString("article_title"));
        assertEquals("3", article.getString("cid"));
        assertEquals(String.valueOf(me.vid), article.getString("vid"));
        Waits.until("dialog closed", () -> dialog(page, "shareDialog") == null);
        // Each chosen friend gets it as a chat message, unread.
        JSONObject got = server.chat.list(server.users.find(u -> "好友3".equals(u.name)), 1).getJSONArray("list").getJSONObject(0);
        assertEquals("今日要闻", got.getJSONObject("show_content").getString("article_title"));
        assertEquals(1, got.getIntValue("unread_num"));

        // The groups tab sends to groups, with their ids; their members get it.
        Users.User member = server.users.find(u -> "好友2".equals(u.name));
        ((JSONArray) server.seed.get("groups")).getJSONObject(1).getJSONArray("members").add(member.mid);
        page.findViewById(R.id.iv_share).performClick();
        DialogFragment again = dialog(page, "shareDialog");
        shownList(again, 12);
        // Switching to the groups tab reloads the list with mode "1".
        again.getDialog().findViewById(R.id.tv_group).performClick();
        RecyclerView groups = shownList(again, 3);
        assertEquals("1", server.last("/client_api/getUserList").get("mode"));
        // Positions 0 and 1 are groups 5 and 6.
        choose(groups, 0, 1);
        again.getDialog().findViewById(R.id.tv_submit).performClick();
        Waits.until("sent to groups", () -> server.calls("/client_api/friend/send_notice_too").size() == 2);
        sent = server.last("/client_api/friend/send_notice_too");
        assertEquals("1002", sent.get("class_type"));
        // toid prefixes each group id with "g", while group_id lists the bare ids.
        assertEquals("g5,g6", sent.get("toid"));
        assertEquals("5,6", sent.get("group_id"));
        Waits.until("group message", () -> !server.chat.list(member, 1).getJSONArray("list").isEmpty());
        got = server.chat.list(member, 1).getJSONArray("list").getJSONObject(0);
        // 好友2 belongs only to group 6, so the message seen comes from group 6.
        assertEquals(6, got.getIntValue("group_id"));
        assertEquals(1, got.getIntValue("unread_num"));
    }

    @Test
    public void sharingToChatsNeedsLoginAndAtMostTenChats() {
        Users.User me = userWithChats("13800000022");
        HeadlineArticleDetailActivity page = openArticle(me);
        page.findViewById(R.id.iv_share).performClick();
        DialogFragment share = dialog(page, "shareDialog");
        // Eleven chats are chosen. Submit is refused with a toast, the button text stays
        // unchanged, and nothing is sent.
        choose(shownList(share, 12), 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        share.getDialog().findViewById(R.id.tv_submit).performClick();
        assertEquals("最多选择10个", Waits.toast());
        assertEquals("确认", ((TextView) share.getDialog().findViewById(R.id.tv_submit)).getText().toString());
        assertNull(server.last("/client_api/friend/send_notice_too"));

        // Once IS_LOGIN is stored as false, the arrow opens LoginActivity instead of the dialog.
        SPUtils.putBoolean(app, "IS_LOGIN", false);
        page.findViewById(R.id.iv_share).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharesToWeChatWithTheInviteLinkAndDoesTheTask() throws Exception {
        // WeChat is installed, signed as the SDK checks.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        // The SDK's signature constant is private, hence setAccessible. It is static, hence
        // get(null). The fake package is signed with it so the SDK accepts the installed app.
        cert.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) cert.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wx);
        SPUtils.putBoolean(app, "IS_FIRST_LOAD", true);
        app.initThirdSdk();
        Users.User me = userWithChats("13800000023");
        HeadlineArticleDetailActivity page = openArticle(me);
        // Waits for the card request and drains the looper, so its answer is handled before the
        // share starts.
        Waits.until("card", () -> server.last("/client/square/visitor/getUserIndex") != null);
        shadowOf(Looper.getMainLooper()).idle();

        // The title bar's share icon first asks getShareInfo for id "21" with type "2", and only
        // then shows its dialog.
        page.findViewById(R.id.ll_title_right).performClick();
        Waits.until("share dialog", () -> dialog(page, "shareDialog") != null);
        AppServer.Call info = server.last("/client_api/getShareInfo");
        assertEquals("21", info.get("id"));
        assertEquals("2", info.get("type"));
        RecyclerView targets = dialog(page, "shareDialog").getDialog().findViewById(R.id.rv);
        // The second target in the dialog's list is expected to be WeChat.
        assertEquals("微信", ((TextView) targets.getChildAt(1).findViewById(R.id.tv)).getText().toString());
        targets.getChildAt(1).findViewById(R.id.ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The WeChat intent is started from the application context, so it is read from the app's
        // shadow, not the page's.
        Intent toWx = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWx.getComponent().getPackageName());
        // Rebuilds the SDK request from the intent's extras. The link is base +
        // "/share/article/21?inviteCode=" + the user's ymCode.
        SendMessageToWX.Req req = new SendMessageToWX.Req(toWx.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("今日要闻", req.message.title);
        assertEquals(server.base + "/share/article/21?inviteCode=" + me.ymCode, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        Waits.until("share task", () -> server.last("/client_api/task/doTask") != null);
        assertEquals("share_wx", server.last("/client_api/task/doTask").get("mode"));

        // The article withdrawn meanwhile: the share card is refused.
        server.seed.put("articles", new JSONArray());
        // With the article list emptied, the same icon now ends in the "文章不存在" toast.
        page.findViewById(R.id.ll_title_right).performClick();
        Waits.until("refused", () -> "文章不存在".equals(Waits.toast()));
    }

    @Test
    public void aCopiedArticleLinkIsOfferedAndSentToChats() {
        // out_media maps a link to the title, description and cover the server returns for it.
        String link = "https://mp.weixin.qq.com/s/abc";
        JSONObject pages = new JSONObject();
        pages.put(link, JSON.parseObject("{\"title\":\"外部文章\",\"description\":\"外部摘要\",\"cover\":\"\"}"));
        server.seed.put("out_media", pages);
        Users.User me = userWithChats("13800000024");
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link is placed on the clipboard before MainActivity is built, because the main
        // screen checks the clipboard as it starts.
        clip.setPrimaryClip(ClipData.newPlainText("Label", link));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the clock one second so any delayed clipboard check runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Waits.until("short dialog", () -> dialog(main, "dialog") != null);
        // The getOutMedia request carries the user's name.
        assertEquals(me.name, server.last("/client_api/getOutMedia").get("name"));
        Dialog offer = dialog(main, "dialog").getDialog();
        assertTrue(dialog(main, "dialog") instanceof ShareArticleShortDialog);
        assertEquals("外部文章", ((TextView) offer.findViewById(R.id.tv_article_title)).getText().toString());
        assertEquals("外部摘要", ((TextView) offer.findViewById(R.id.tv_article_des)).getText().toString());
        // After the offer, the clipboard no longer holds this link, so it is offered only once.
        assertFalse("the link is used once", clip.hasPrimaryClip() && link.equals(String.valueOf(clip.getPrimaryClip().getItemAt(0).getText())));

        // Sending from the offer opens the same chat share dialog on the main screen. Position 1
        // is 好友2.
        offer.findViewById(R.id.tv_send).performClick();
        DialogFragment share = dialog(main, "shareDialog");
        choose(shownList(share, 12), 1);
        share.getDialog().findViewById(R.id.tv_submit).performClick();
        Waits.until("sent", () -> "发送成功".equals(Waits.toast()));
        AppServer.Call sent = server.last("/client_api/friend/send_notice_too");
        // Outside links go as type "105", with their title and URL inside the JSON content.
        assertEquals("105", sent.get("type"));
        assertEquals(sidOf("好友2"), sent.get("toid"));
        JSONObject content = JSON.parseObject(sent.get("content"));
        assertEquals("外部文章", content.getString("title"));
        assertEquals(link, content.getString("url"));
    }

    @Test
    public void unknownCopiedLinkOffersNothingAndCancelSendsNothing() {
        // Only the "known" link is seeded. For the unknown one the server is still asked, but no
        // offer appears.
        JSONObject pages = new JSONObject();
        pages.put("https://mp.weixin.qq.com/s/known", JSON.parseObject("{\"title\":\"外部文章\",\"description\":\"\",\"cover\":\"\"}"));
        server.seed.put("out_media", pages);
        userWithChats("13800000025");
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText("Label", "https://mp.weixin.qq.com/s/unknown"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Waits.until("parsed", () -> server.last("/client_api/getOutMedia") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog(main, "dialog"));

        clip.setPrimaryClip(ClipData.newPlainText("Label", "https://mp.weixin.qq.com/s/known"));
        // A fresh MainActivity reads the new clipboard content. Cancel then closes the offer
        // without opening the share dialog.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Waits.until("short dialog", () -> dialog(again, "dialog") != null);
        dialog(again, "dialog").getDialog().findViewById(R.id.tv_cancel).performClick();
        assertNull(dialog(again, "dialog"));
        assertNull(dialog(again, "shareDialog"));
    }

    @Test
    public void pinningChoosesSomeOrAllOfMyGroups() {
        userWithChats("13800000026");
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> chosen = new ArrayList<>();
        // As the chat screen opens it for a long-pressed message.
        TopGroupMessageDialog pin = TopGroupMessageDialog.newInstance("2");
        pin.show(host.getSupportFragmentManager(), "shareDialog");
        pin.setListener(chosen::add);
        // Only the two groups the user leads, 5 and 7, are listed. They come from getAuthGroup
        // with limit "6".
        RecyclerView groups = shownList(dialog(host, "shareDialog"), 2); // the groups I lead
        assertEquals("6", server.last("/client_api/normal/getAuthGroup").get("limit"));
        assertEquals("群五", ((TextView) groups.getChildAt(0).findViewById(R.id.tv)).getText().toString());
        Dialog window = pin.getDialog();

        // Submitting with nothing chosen only shows a toast. The listener is not called.
        window.findViewById(R.id.tv_submit).performClick();
        assertEquals("请至少选择一个", Waits.toast());
        assertTrue(chosen.isEmpty());

        choose(groups, 0, 1);
        window.findViewById(R.id.tv_submit).performClick();
        // The chosen ids come back comma-joined. The button then shows a sending state, and a
        // second click passes nothing on until sendStatus() closes the dialog.
        assertEquals("5,7", chosen.get(0));
        assertEquals("转发中……", ((TextView) window.findViewById(R.id.tv_submit)).getText().toString());
        window.findViewById(R.id.tv_submit).performClick();
        assertEquals("no second send while one is under way", 1, chosen.size());
        pin.sendStatus();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog(host, "shareDialog"));

        TopGroupMessageDialog all = TopGroupMessageDialog.newInstance("2");
        all.show(host.getSupportFragmentManager(), "shareDialog");
        all.setListener(chosen::add);
        shownList(dialog(host, "shareDialog"), 2);
        // Choosing "all" passes "-1" to the listener instead of a list of ids.
        all.getDialog().findViewById(R.id.tv_all).performClick();
        all.getDialog().findViewById(R.id.tv_submit).performClick();
        assertEquals("-1", chosen.get(1));
    }
}
