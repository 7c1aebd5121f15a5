/*
 * Robolectric tests for the task tab of MainActivity, run against an in-process AppServer that
 * setUp resets and seeds with two users, medals, accounts and four tasks. Each test opens the tab
 * with a click and waits for server answers to reach the views. It then reads laid-out rows out of
 * the RecyclerViews, or follows a click to the next started activity, dialog or toast. Requests
 * are checked through server.last on the getTask path, whose mode, page and limit parameters show
 * which list was asked for. addTrend writes into the seed, so it must run before the tab is
 * opened.
 */
package com.zennetia.s22.module.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.module.h5.WithTokenVidH5Activity;
import com.zennetia.s22.module.setting.SettingEditUserInfoActivity;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.MineApi;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/** The task centre, tab 3 of the main screen: header, honour levels, tasks, trends and ranking. */
@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {

    /**
     * Shared by every test and reset in setUp, so seeds and recorded calls from one test do not
     * leak into the next.
     */
    private AppServer server;
    /**
     * The signed-in user whose header, tasks and ranking row the tab shows.
     */
    private Users.User me;
    /**
     * A second account that is never signed in; it only appears in trends and rankings.
     */
    private Users.User other;

    @Before
    public void setUp() {
        server = AppServer.get();
        // Reset comes before any seeding so each test starts from the same data.
        server.reset();
        me = Island.signIn(server, "13800000001");
        other = server.users.create("13800000002");
        Island.medals(server);
        Island.account(server, me, "{integral:260,today:30,total:400,honors:[11],done:{'1':1,'2':1}}");
        // total 200 is below my 400, so in the all-time ranking the order between us is reversed.
        Island.account(server, other, "{integral:50,today:80,total:200}");
        // Row order follows this array, and the tests address rows 0 to 3 by index. nums 1 makes a
        // task one-time (its title is shown); nums 3 makes it repeatable (its progress is shown).
        server.seed.put("tasks", JSONArray.parseArray("["
                + "{id:1,rank:'每日签到',introduce:'签到得10贡献值',icon:'',title:'去签到',nums:1},"
                + "{id:2,rank:'分享文章到群聊',introduce:'每次得5贡献值',icon:'',title:'去分享',nums:3},"
                + "{id:5,rank:'邀请好友',introduce:'每位得50贡献值',icon:'',title:'去邀请',nums:1},"
                + "{id:10,rank:'完善资料',introduce:'得20贡献值',icon:'',title:'去完善',nums:1}]"));
    }

    /**
     * The wait ends only once my name is in the header, which means the first full load has
     * answered.
     */
    private MainActivity openTaskTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_task).performClick();
        Waits.until("task centre", () -> main.findViewById(R.id.tv_head_name) != null
                && me.name.equals(((TextView) main.findViewById(R.id.tv_head_name)).getText().toString()));
        // Idling the main looper for 600 ms runs delayed posts, so rows are laid out before they
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return main;
    }

    /**
     * findViewByPosition returns only rows that are laid out, so a position outside the layout
     * gives null.
     */
    static View row(Activity root, int rv, int position) {
        RecyclerView list = root.findViewById(rv);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * The id must name a TextView, or the cast fails.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theCentreShowsMyIslandAndATaskSwitchesToTheChatTab() {
        // Added before the tab opens, because the seed is read when the request is answered.
        addTrend(other, "完成每日签到", 1, 10);
        MainActivity main = openTaskTab();

        AppServer.Call call = server.last("/client_api/task/getTask");
        // The first full load asks for mode 0, page 1, limit 5.
        assertEquals("0", call.get("mode"));
        assertEquals("1", call.get("page"));
        assertEquals("5", call.get("limit"));
        assertEquals("260", ((TextView) main.findViewById(R.id.tv_head_point)).getText().toString());
        assertEquals("已获得1/2", text(row(main, R.id.rv_lever, 0), R.id.tv_des));
        assertEquals("白银", text(row(main, R.id.rv_lever, 1), R.id.tv_title));
        // a one-time task shows its title, a repeatable one its progress; no divider under the last
        assertEquals("去签到", text(row(main, R.id.rv_task, 0), R.id.tv));
        assertEquals("1/3", text(row(main, R.id.rv_task, 1), R.id.tv));
        assertEquals(View.INVISIBLE, row(main, R.id.rv_task, 3).findViewById(R.id.tv_line).getVisibility());
        assertEquals("完成每日签到,收入10贡献值！", text(row(main, R.id.rv_trend, 0), R.id.tv_des));
        // today's ranking: the other user earned more today; my own row says 我 and has no follow
        assertEquals(other.name, text(row(main, R.id.rv_rank, 0), R.id.tv_title));
        assertEquals("1", text(row(main, R.id.rv_rank, 0), R.id.tv_num));
        assertEquals("今日贡献值80", text(row(main, R.id.rv_rank, 0), R.id.tv_des));
        assertEquals("我", text(row(main, R.id.rv_rank, 1), R.id.tv_num));
        assertEquals(View.INVISIBLE, row(main, R.id.rv_rank, 1).findViewById(R.id.tv_focus).getVisibility());

        // The sharing task switches the main screen to its chat tab instead of starting an
        // activity.
        row(main, R.id.rv_task, 1).findViewById(R.id.tv).performClick(); // 分享文章到群聊
        Waits.until("chat tab", () -> main.findViewById(R.id.tv_tab_chat).isSelected());
    }

    @Test
    public void theRankingShowsWhomIFollowAndATapUnfollows() {
        // Stored straight into the follow list so the ranking shows 已关注 without a follow request.
        MineApi.of(me).follows.add(other.vid); // as following on the card stores it
        MainActivity main = openTaskTab();
        TextView focus = row(main, R.id.rv_rank, 0).findViewById(R.id.tv_focus);
        assertEquals("已关注", focus.getText().toString());

        focus.performClick();
        // Unfollowing asks for confirmation first; btn_update is the confirming button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        Waits.until("unfollowed", () -> "+关注".equals(text(row(main, R.id.rv_rank, 0), R.id.tv_focus)));
        // The value this tap sends in the set parameter for an unfollow.
        assertEquals("2", server.last("/client_api/square/setFollow").get("set"));
        assertFalse(MineApi.of(me).follows.contains(other.vid));
    }

    @Test
    public void theOtherTasksOpenTheirPagesOrAreNotOpenYet() {
        MainActivity main = openTaskTab();
        // Row 2 is the invite task (id 5). It only shows a toast and starts no activity.
        row(main, R.id.rv_task, 2).findViewById(R.id.tv).performClick(); // 邀请好友
        assertEquals("该功能未开放", Waits.toast());

        row(main, R.id.rv_task, 0).findViewById(R.id.tv).performClick(); // 每日签到
        // getNextStartedActivity consumes the intent, so each later check reads the next start.
        Intent sign = shadowOf(main).getNextStartedActivity();
        assertEquals(WithTokenVidH5Activity.class.getName(), sign.getComponent().getClassName());
        assertEquals("打卡签到", JSONObject.parseObject(sign.getStringExtra("extraJumpH5"), H5Bean.class).getTitle());

        row(main, R.id.rv_task, 3).findViewById(R.id.tv).performClick(); // 完善资料
        assertEquals(SettingEditUserInfoActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Starting other screens leaves the task tab selected.
        assertTrue(main.findViewById(R.id.tv_tab_task).isSelected());
    }

    @Test
    public void trendsAndRankingsPageOnAndAResumeStartsThemOver() {
        // Seven extra users, with today 10..16 and total 500..494, plus me and the other user:
        // nine in all. Their trends get rising times, so 动态6 is newest.
        for (int i = 0; i < 7; i++) {
            Users.User u = server.users.create("1390000000" + i);
            Island.account(server, u, "{integral:0,today:" + (10 + i) + ",total:" + (500 - i) + "}");
            addTrend(u, "动态" + i, 1, 5);
        }
        // The controller is kept so the activity can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tv_tab_task).performClick();
        RecyclerView trends = waitFor(main, R.id.rv_trend, 5);
        assertEquals("动态6,收入5贡献值！", text(row(main, R.id.rv_trend, 0), R.id.tv_des));

        main.findViewById(R.id.tv_trend_more).performClick();
        // The first page held 5 of the 7 trends; the second page appends the last 2, in mode 1 at
        // page 2.
        Waits.until("second trend page", () -> trends.getAdapter().getItemCount() == 7);
        assertEquals("1", server.last("/client_api/task/getTask").get("mode"));
        assertEquals("2", server.last("/client_api/task/getTask").get("page"));

        // the all-time ranking replaces today's, from its first page, then pages on
        main.findViewById(R.id.tv_rank_total).performClick();
        RecyclerView rank = waitFor(main, R.id.rv_rank, 5);
        // Switching to the all-time ranking starts again at page 1, in mode 3.
        assertEquals("3", server.last("/client_api/task/getTask").get("mode"));
        assertEquals("1", server.last("/client_api/task/getTask").get("page"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The top all-time total is the user seeded with total 500.
        assertEquals("累积贡献值500", text(row(main, R.id.rv_rank, 0), R.id.tv_des));
        main.findViewById(R.id.tv_rank_more).performClick();
        // 5 shown plus the remaining 4 of the nine users gives 9.
        Waits.until("second ranking page", () -> rank.getAdapter().getItemCount() == 9);
        assertEquals("2", server.last("/client_api/task/getTask").get("page"));

        // back from another screen: one full load again, nothing shown twice, today's ranking
        controller.pause().resume();
        Waits.until("full reload", () -> "0".equals(server.last("/client_api/task/getTask").get("mode")));
        Waits.until("reloaded lists", () -> trends.getAdapter().getItemCount() == 5 && rank.getAdapter().getItemCount() == 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("今日贡献值80", text(row(main, R.id.rv_rank, 0), R.id.tv_des));
    }

    /** The all-time ranking is chosen while the first full load is on its way: each answer fills what it asked for. */
    @Test
    public void aRankingChosenBeforeTheFullLoadAnswersStillGetsTheHeader() {
        // The latch holds back the full load's answer until countDown. The all-time ranking is
        // still answered meanwhile, as the wait for its two rows shows.
        CountDownLatch full = server.hold("/client_api/task/getTask");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_task).performClick();
        Waits.until("full load sent", () -> server.last("/client_api/task/getTask") != null);
        main.findViewById(R.id.tv_rank_total).performClick();
        Waits.until("all-time ranking", () -> "3".equals(server.last("/client_api/task/getTask").get("mode"))
                && ((RecyclerView) main.findViewById(R.id.rv_rank)).getAdapter().getItemCount() == 2);
        // Releasing the full load now makes its answer arrive after the ranking's, yet the header
        // must still fill.
        full.countDown();
        Waits.until("header", () -> me.name.equals(((TextView) main.findViewById(R.id.tv_head_name)).getText().toString()));
        assertEquals("260", ((TextView) main.findViewById(R.id.tv_head_point)).getText().toString());
    }

    @Test
    public void theHeaderOpensMedalsRedeemingRankingAndExchange() {
        MainActivity main = openTaskTab();
        // taps and screens are matched by index; both the avatar and the point detail open
        // MineHonorActivity.
        int[] taps = {R.id.iv_head, R.id.tv_head_point_detail, R.id.iv_high_lever, R.id.tv_head_rank, R.id.tv_head_recharge};
        Class<?>[] screens = {MineHonorActivity.class, MineHonorActivity.class, RechargeHonorActivity.class,
                HonorRankActivity.class, GainCenterActivity.class};
        for (int i = 0; i < taps.length; i++) {
            main.findViewById(taps[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // the bottom exchange button stands in for the header one once that has scrolled away
        View bottom = main.findViewById(R.id.tv_recharge_bottom);
        // The bottom button stays hidden while the header's own button is in view.
        assertEquals(View.GONE, bottom.getVisibility());
        // Scrolling far past the end hides the header, which must show the bottom button.
        main.findViewById(R.id.nsc).scrollTo(0, 100000);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        bottom.performClick();
        assertEquals(GainCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Waits until the list exists and holds exactly count items, then returns it so later waits
     * can reuse the same list.
     */
    private static RecyclerView waitFor(Activity main, int id, int count) {
        Waits.until("list of " + count, () -> main.findViewById(id) != null
                && ((RecyclerView) main.findViewById(id)).getAdapter().getItemCount() == count);
        return main.findViewById(id);
    }

    private void addTrend(Users.User who, String content, int type, int integral) {
        // computeIfAbsent creates the trends array on first use, so every call appends to the same
        // list.
        JSONArray trends = (JSONArray) server.seed.computeIfAbsent("trends", k -> new JSONArray());
        JSONObject t = new JSONObject();
        t.put("mid", who.mid);
        // A fixed base plus the current size gives each trend a distinct, later time than the one
        // before.
        t.put("add_time", 1700000000L + trends.size());
        t.put("content", content);
        t.put("type", type);
        // type and integral feed the trend text, for example 收入10贡献值.
        t.put("integral", integral);
        trends.add(t);
    }
}
