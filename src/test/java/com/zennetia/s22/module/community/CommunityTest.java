/*
 * Seeds AppServer with two categories, two topics and three posts by two authors, signs in a third
 * user, and drives the community screens against that data. Each test checks both what a screen
 * shows and the request parameters it sent, read through server.last. The feed fragment is added
 * by hand into MainActivity's fl_main container, topic pages are opened with a topic_id extra, and
 * the rank screen is built directly. Refusals are produced by changing server.seed while a screen
 * is showing. Pausing and resuming a controller checks that page 1 is reloaded in place of the
 * shown rows.
 */
package com.zennetia.s22.module.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.module.community.fragment.CommunityReFocusFragment;
import com.zennetia.s22.module.h5.WithTokenVidH5Activity;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.CommunityApi;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.ui.MainActivity;
import com.zennetia.s22.util.indicator.AnyViewIndicator;
import com.zennetia.s22.util.base.SPUtils;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The community feed (discover and follow), its category tabs and top buttons, a topic's posts with
 * following an author and liking a post, and the rankings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi") // a phone's screen: the feed's header leaves room for posts
public class CommunityTest {

    private AppServer server;
    private BaseApps app;
    /**
     * Recreated in setUp for every test: me is the signed-in user, while alice and bob author the
     * seeded posts.
     */
    private Users.User me;
    private Users.User alice;
    private Users.User bob;

    @Before
    public void setUp() {
        server = AppServer.get();
        // Reset first, so seeds and follows from earlier tests are gone.
        server.reset();
        app = BaseApps.getInstance();
        SPUtils.put(app, "DOMAIN", server.base);
        me = server.users.create("13800000001");
        alice = server.users.create("13800000002");
        alice.name = "Alice";
        bob = server.users.create("13800000003");
        bob.name = "Bob";
        // Logged in, as login stores it.
        SPUtils.put(app, "TOKEN", server.users.signIn(me));
        SPUtils.put(app, "VID", String.valueOf(me.vid));
        SPUtils.put(app, "UID", String.valueOf(me.mid));
        SPUtils.putBoolean(app, "IS_LOGIN", true);
        // Seconds, the unit add_time is stored in; post times are offsets back from now, so
        // relative labels stay stable whenever the test runs.
        long now = System.currentTimeMillis() / 1000;
        server.seed.put("categories", JSONArray.parseArray("[{\"id\":1,\"cat_name\":\"生活\"},{\"id\":2,\"cat_name\":\"运动\"}]"));
        server.seed.put("topics", JSONArray.parseArray("[{\"id\":5,\"title\":\"赏花\"},{\"id\":6,\"title\":\"跑步\"}]"));
        JSONArray posts = new JSONArray();
        // Post 1: alice, category 1, topic 5, 120 seconds old, with 2 comments, one image and an
        // attached media card.
        posts.add(post(1, alice, 1, 5, "春天的花", now - 120).fluentPut("comments", 2)
                .fluentPut("image", JSONArray.parseArray("[\"" + server.base + "/img/1.png\"]"))
                .fluentPut("media", JSONObject.parseObject("{\"nid\":\"40\",\"title\":\"花期指南\",\"cover\":\"\"}")));
        // Post 2: bob, category 2, topic 6, three hours old, with no image.
        posts.add(post(2, bob, 2, 6, "跑步打卡", now - 3 * 3600));
        // Post 3: bob's repost of post 1 through dynamic_id 1, with its own text, ten minutes old
        // and topic 0.
        posts.add(post(3, bob, 1, 0, null, now - 600).fluentPut("dynamic_id", 1).fluentPut("reproduce_title", "好看"));
        server.seed.put("posts", posts);
    }

    /**
     * The true argument makes an insertion-ordered JSONObject; it holds the fields every seeded
     * post shares.
     */
    private static JSONObject post(int id, Users.User author, int cid, int topic, String title, long at) {
        return new JSONObject(true).fluentPut("id", id).fluentPut("vid", author.vid).fluentPut("cid", cid)
                .fluentPut("topic_id", topic).fluentPut("title", title).fluentPut("add_time", at);
    }

    /** The feed as a main-screen page: nothing in the app creates it yet (see the report). */
    private CommunityReFocusFragment openFeed(MainActivity main, boolean recommend) {
        // The flag chooses discover (true) or follow (false), which the request then carries as
        // mode home or follow.
        CommunityReFocusFragment feed = CommunityReFocusFragment.newInstance(recommend);
        // commitNow attaches the fragment synchronously, so getView() is ready when the caller
        // reads it.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_main, feed).commitNow();
        return feed;
    }

    private static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    @Test
    public void discoverFeedShowsPostsTopicsAndTabsAndFiltersByTab() {
        // me follows alice, so alice's post shows as followed and bob's do not.
        CommunityApi.follow(server, me, alice);
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = host.get();
        CommunityReFocusFragment feed = openFeed(main, true);
        RecyclerView rows = list(feed.getView(), R.id.recycler_view);
        // All three posts, since the first load asks for cid 0.
        Waits.until("feed rows", () -> Screen.count(rows) == 3);
        // Coming back to the page reloads page 1 in place of the rows shown.
        AtomicInteger added = Screen.insertions(rows);
        host.pause().resume();
        Waits.until("reloaded", () -> added.get() == 3);
        assertEquals(3, Screen.count(rows));

        // The latest call is the reload: page 1, limit 10, cid 0, home mode, sent with the stored
        // token.
        AppServer.Call call = server.last("/client_api/circle/getHome");
        assertEquals("home", call.get("mode"));
        assertEquals("0", call.get("cid"));
        assertEquals("1", call.get("page"));
        assertEquals("10", call.get("limit"));
        assertEquals(me.token, call.get("token"));
        // Newest first: Alice's post, Bob's repost of it, Bob's run.
        List<String> first = Screen.texts(Screen.row(rows, 0));
        // containsAll ignores order and any extra texts; the failure message prints every text
        // found in the row. The age label comes from the 120-second offset.
        assertTrue(first.toString(), first.containsAll(Arrays.asList("Alice", "2分钟前", "春天的花", "花期指南", "赏花", "已关注", "0", "2", "1")));
        List<String> repost = Screen.texts(Screen.row(rows, 1));
        // The repost shows bob's own text, the quoted original as author and title, and the
        // original's media card, with a follow button since me does not follow bob.
        assertTrue(repost.toString(), repost.containsAll(Arrays.asList("Bob", "10分钟前", "好看", "@Alice：春天的花", "花期指南", "+关注")));
        // The repost's photos are in the transfer grid, while post 2, which has no image, keeps
        // its own photo grid gone.
        assertEquals(View.VISIBLE, Screen.row(rows, 1).findViewById(R.id.npl_transfer_item_moment_photos).getVisibility());
        assertEquals(View.GONE, Screen.row(rows, 2).findViewById(R.id.npl_item_moment_photos).getVisibility());
        // An offset of 3 × 3600 seconds gives the three-hours label.
        assertTrue(Screen.texts(Screen.row(rows, 2)).containsAll(Arrays.asList("Bob", "3小时前", "跑步打卡", "跑步")));
        assertEquals(View.VISIBLE, feed.getView().findViewById(R.id.ll_recommend).getVisibility());
        // The topics with their post counts (a repost counts for the reposted post's topic).
        RecyclerView topics = list(feed.getView(), R.id.rv_topic);
        // Topic 5 counts two, post 1 and the repost of it; topic 6 counts post 2.
        assertEquals(Arrays.asList(Arrays.asList("赏花", "2条动态"), Arrays.asList("跑步", "1条动态")), Screen.rowTexts(topics));
        RecyclerView tabs = list(feed.getView(), R.id.rv);
        assertEquals(Arrays.asList(Arrays.asList("生活"), Arrays.asList("运动")), Screen.rowTexts(tabs));
        // c_FFF is the selected tab's text color, and tab 0 is selected on opening.
        int chosen = app.getColor(R.color.c_FFF);
        assertEquals(chosen, ((TextView) Screen.row(tabs, 0).findViewById(R.id.tv)).getCurrentTextColor());

        // Choosing tab 1 reloads with cid 2, which leaves only post 2.
        Screen.row(tabs, 1).performClick();
        Waits.until("运动 rows", () -> Screen.count(rows) == 1);
        assertEquals("2", server.last("/client_api/circle/getHome").get("cid"));
        assertTrue(Screen.texts(Screen.row(rows, 0)).contains("跑步打卡"));
        assertEquals(chosen, ((TextView) Screen.row(tabs, 1).findViewById(R.id.tv)).getCurrentTextColor());
        // The previously chosen tab no longer has the selected color.
        assertFalse(chosen == ((TextView) Screen.row(tabs, 0).findViewById(R.id.tv)).getCurrentTextColor());
    }

    @Test
    public void followFeedShowsFollowedAuthorsOnlyAndAGoneCategoryIsTold() {
        CommunityApi.follow(server, me, alice);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommunityReFocusFragment feed = openFeed(main, false);
        RecyclerView rows = list(feed.getView(), R.id.recycler_view);
        RecyclerView tabs = list(feed.getView(), R.id.rv);
        // Only alice's post appears, as me follows alice only; the tabs are awaited too because
        // the click below needs them.
        Waits.until("feed rows", () -> Screen.count(rows) == 1 && Screen.count(tabs) == 2);
        assertEquals("follow", server.last("/client_api/circle/getHome").get("mode"));
        assertTrue(Screen.texts(Screen.row(rows, 0)).contains("春天的花"));
        // The recommend header is hidden in follow mode.
        assertEquals(View.GONE, feed.getView().findViewById(R.id.ll_recommend).getVisibility());

        // The server dropped a category after the tabs were shown.
        server.seed.put("categories", JSONArray.parseArray("[{\"id\":1,\"cat_name\":\"生活\"}]"));
        Screen.row(tabs, 1).performClick();
        Waits.until("refusal", () -> "分类不存在".equals(Waits.toast()));
        // Read from the adapter, which the refusal leaves empty rather than keeping the previous
        // category's rows.
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void topButtonsOpenRankingsCheckInAndATopic() {
        ((JSONArray) server.seed.get("topics")).addAll(JSONArray.parseArray(
                "[{\"id\":7,\"title\":\"美食\"},{\"id\":8,\"title\":\"读书\"},{\"id\":9,\"title\":\"旅行\"}]"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommunityReFocusFragment feed = openFeed(main, true);
        RecyclerView topics = list(feed.getView(), R.id.rv_topic);
        // Two seeded topics plus the three added make five.
        Waits.until("topics", () -> Screen.count(topics) == 5);
        // Five topics, four to a page (two rows of two): two pages; scrolling to the end shows the second.
        AnyViewIndicator pages = feed.getView().findViewById(R.id.anyViewIndicator);
        assertEquals(2, pages.getItemCount());
        assertEquals(0, pages.getCurrentPosition());
        // Scrolling to the last item moves the indicator to page index 1; the wait also requires
        // the scroll to stop, so later clicks reach settled views.
        topics.smoothScrollToPosition(4);
        Waits.until("second page", () -> pages.getCurrentPosition() == 1 && topics.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);

        // ll_topic opens the rankings screen.
        feed.getView().findViewById(R.id.ll_topic).performClick();
        assertEquals(CRankActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        feed.getView().findViewById(R.id.ll_sign).performClick();
        Intent sign = shadowOf(main).getNextStartedActivity();
        assertEquals(WithTokenVidH5Activity.class.getName(), sign.getComponent().getClassName());
        JSONObject h5 = JSONObject.parseObject(sign.getStringExtra("extraJumpH5"));
        assertEquals("打卡签到", h5.getString("title"));
        // ll_sign opens a page that carries the token, with the check-in title and a url ending in
        // /out/sign.
        assertTrue(h5.getString("url").endsWith("/out/sign"));

        // Position 4 is topic 9, the last one added, so its id arrives as the string extra
        // topic_id.
        topics.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.ll).performClick();
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertEquals(CTopicPlazaActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("9", topic.getStringExtra("topic_id"));

        feed.getView().findViewById(R.id.ll_add).performClick();
        // ll_add only shows the feed's mode flag in a toast.
        assertEquals("isRecommend = true", Waits.toast());
    }

    /**
     * Builds and sets up a topic page whose id is passed as the topic_id string extra.
     */
    private ActivityController<CTopicPlazaActivity> openTopic(String id) {
        Intent intent = new Intent(app, CTopicPlazaActivity.class).putExtra("topic_id", id);
        return Robolectric.buildActivity(CTopicPlazaActivity.class, intent).setup();
    }

    @Test
    public void topicPostsFollowTheAuthorAndLikeAPost() {
        ActivityController<CTopicPlazaActivity> controller = openTopic("5");
        CTopicPlazaActivity plaza = controller.get();
        RecyclerView rows = plaza.findViewById(R.id.recycler_view);
        // Topic 5 holds post 1 and bob's repost of it, in that order.
        Waits.until("topic rows", () -> Screen.count(rows) == 2);
        assertEquals("5", server.last("/client_api/circle/getTopicDynamic").get("topic_id"));
        assertEquals("话题广场", ((TextView) plaza.findViewById(R.id.tv_title_content)).getText().toString());
        View alicePost = Screen.row(rows, 0);
        View bobRepost = Screen.row(rows, 1);

        TextView follow = bobRepost.findViewById(R.id.tv_focus);
        assertEquals("+关注", follow.getText().toString());
        follow.performClick();
        // The row is looked up again on each poll, since the list may rebind it to another view.
        Waits.until("followed", () -> "已关注".equals(((TextView) Screen.row(rows, 1).findViewById(R.id.tv_focus)).getText().toString()));
        // The follow is sent as mode add, type 2, with bob's vid; CommunityApi.follows confirms
        // that AppServer recorded it.
        AppServer.Call call = server.last("/client_api/circle/setFollow");
        assertEquals("add", call.get("mode"));
        assertEquals("2", call.get("type"));
        assertEquals(String.valueOf(bob.vid), call.get("follow_id"));
        assertTrue(CommunityApi.follows(server, me, bob));

        // Liking post 1 raises its count from 0 to 1 and sends type 10, the post id and the
        // author's vid.
        alicePost.findViewById(R.id.iv_favor).performClick();
        Waits.until("liked", () -> "1".equals(((TextView) Screen.row(rows, 0).findViewById(R.id.tv_favor)).getText().toString()));
        call = server.last("/client_api/circle/setUps");
        assertEquals("add", call.get("mode"));
        assertEquals("10", call.get("type"));
        assertEquals("1", call.get("nid"));
        assertEquals(String.valueOf(alice.vid), call.get("to_vid"));
        assertTrue(CommunityApi.likes(server, me, 1));

        // A second tap on the same post unlikes it: mode del, and the count returns to 0.
        Screen.row(rows, 0).findViewById(R.id.iv_favor).performClick();
        Waits.until("unliked", () -> "0".equals(((TextView) Screen.row(rows, 0).findViewById(R.id.tv_favor)).getText().toString()));
        assertEquals("del", server.last("/client_api/circle/setUps").get("mode"));
        assertFalse(CommunityApi.likes(server, me, 1));

        // Back from elsewhere: page 1 again, in place of the rows shown, with the server's state.
        AtomicInteger added = Screen.insertions(rows);
        controller.pause().resume();
        // Two insertions for two rows, and the follow state shown comes back from the server's
        // data, not from the screen.
        Waits.until("reloaded", () -> added.get() == 2);
        assertEquals(2, Screen.count(rows));
        assertEquals("已关注", ((TextView) Screen.row(rows, 1).findViewById(R.id.tv_focus)).getText().toString());
    }

    @Test
    public void refusedLikeAndUnknownTopicAreTold() {
        CTopicPlazaActivity plaza = openTopic("5").get();
        RecyclerView rows = plaza.findViewById(R.id.recycler_view);
        Waits.until("topic rows", () -> Screen.count(rows) == 2);
        // The post is removed on the server while it is on screen.
        ((JSONArray) server.seed.get("posts")).remove(0);
        ImageView like = Screen.row(rows, 0).findViewById(R.id.iv_favor);
        // The server refuses a like on the removed post; the count must stay 0.
        like.performClick();
        Waits.until("refusal", () -> "动态不存在".equals(Waits.toast()));
        assertEquals("0", ((TextView) Screen.row(rows, 0).findViewById(R.id.tv_favor)).getText().toString());

        // An id absent from the seeded topics is refused with a toast, and the list's refresh
        // layout is hidden.
        CTopicPlazaActivity unknown = openTopic("99").get();
        Waits.until("refusal", () -> "话题不存在".equals(Waits.toast()));
        assertEquals(View.GONE, unknown.findViewById(R.id.refresh_layout).getVisibility());
    }

    @Test
    public void rankingsListTopicsAndContributions() {
        Users.User carol = server.users.create("13800000004");
        // The ranking is the island ranking of the task area: medals, then points earned in all.
        server.seed.put("honors", JSONArray.parseArray("[{honor_level:'青铜',u_list:[{id:1,name:'花王',integral:10},"
                + "{id:2,name:'跑者',integral:20},{id:3,name:'新人',integral:1}]}]"));
        // Keyed by mid: each account's total points and the ids of its honors from the list above;
        // carol has the lowest total.
        JSONObject accounts = new JSONObject();
        accounts.put(String.valueOf(alice.mid), JSONObject.parseObject("{total:80,honors:[1]}"));
        accounts.put(String.valueOf(bob.mid), JSONObject.parseObject("{total:120,honors:[2]}"));
        accounts.put(String.valueOf(me.mid), JSONObject.parseObject("{total:5,honors:[3]}"));
        accounts.put(String.valueOf(carol.mid), JSONObject.parseObject("{total:1,honors:[3]}"));
        server.seed.put("accounts", accounts);
        ActivityController<CRankActivity> controller = Robolectric.buildActivity(CRankActivity.class).setup();
        CRankActivity rank = controller.get();
        RecyclerView topicRows = rank.findViewById(R.id.fl_c_rank_content).findViewById(R.id.recycler_view);
        // Four accounts give four rows; the request asks for up to 20.
        Waits.until("topic ranking", () -> Screen.count(topicRows) == 4);
        assertEquals("20", server.last("/client_api/task/getHonorRank").get("limit"));
        // bob comes first with the highest total, 120, shown with the name of honor 2.
        assertEquals(Arrays.asList("No.1", "Bob", "跑者", "关注"), Screen.texts(Screen.row(topicRows, 0)));
        // The third row still has the top mark, while the fourth has it invisible.
        assertEquals(View.VISIBLE, Screen.row(topicRows, 2).findViewById(R.id.iv_top).getVisibility());
        assertEquals(View.INVISIBLE, Screen.row(topicRows, 3).findViewById(R.id.iv_top).getVisibility());

        rank.findViewById(R.id.tv_rank_contribution).performClick();
        // Idling 100 ms lets the fragment switch finish before the visible fragment is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View shown = null;
        // The contribution list is the visible fragment's list that is not the topic list; if none
        // matches, shown stays null and the next line fails.
        for (androidx.fragment.app.Fragment f : rank.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView().findViewById(R.id.recycler_view) != topicRows) shown = f.getView();
        }
        RecyclerView contribution = shown.findViewById(R.id.recycler_view);
        Waits.until("contribution ranking", () -> Screen.count(contribution) == 4);
        // Ordered by total points: 120 first, then 80.
        assertEquals(Arrays.asList("1", "Bob", "120"), Screen.texts(Screen.row(contribution, 0)));
        assertEquals(Arrays.asList("2", "Alice", "80"), Screen.texts(Screen.row(contribution, 1)));
        AtomicInteger added = Screen.insertions(contribution);
        controller.pause().resume();
        // Four insertions after resume while the count stays four means page 1 replaced the rows.
        Waits.until("reloaded", () -> added.get() == 4);
        assertEquals("page 1 again, not appended", 4, Screen.count(contribution));
    }
}
