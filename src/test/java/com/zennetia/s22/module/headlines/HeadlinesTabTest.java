/*
 * Drives MainActivity's headlines tab against the in-process AppServer fake: setUp resets the
 * server and seeds two categories and five articles, each test opens the activity, then polls with
 * Waits.until until the pager's pages hold the expected rows before checking views and the
 * requests the server recorded. The helpers build on each other: open starts the activity, page
 * takes an ArticleFragment from the ViewPager's adapter, rows takes that page's RecyclerView,
 * waitRows polls it and title reads a laid-out row. Session state comes from Seed.login writing SP
 * before open, so login must come first when a request should carry a vid. The popup tests first
 * run initThirdSdk and wait for the domain call, because that call writes the status flags the
 * popup depends on.
 */
package com.zennetia.s22.module.headlines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.entity.rx.HeadlinesRefreshBean;
import com.zennetia.s22.module.articledetail.HeadlineArticleDetailActivity;
import com.zennetia.s22.module.h5.NavMoreH5Activity;
import com.zennetia.s22.module.h5.PayH5Activity;
import com.zennetia.s22.module.headlines.fragment.ArticleFragment;
import com.zennetia.s22.module.imgtab.ImgTabFragmentPagerAdapter;
import com.zennetia.s22.module.setting.SettingInviteActivity;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.ui.MainActivity;
import com.zennetia.s22.util.base.RxBus;
import com.zennetia.s22.util.base.SPUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The headlines tab (MainActivity's first tab): the user's categories as tabs, each category's
 * articles in pages, pull to refresh, the top buttons, the headline pop-up, and the errors.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadlinesTabTest {

    /**
     * One shared fake server for all tests, reset in setUp so no seed or recorded call carries
     * over.
     */
    private AppServer server;
    private BaseApps app;

    @Before
    public void setUp() {
        server = AppServer.get();
        // Reset must come before seeding: it also clears recorded calls, so last() and calls() see
        // only this test's requests.
        server.reset();
        app = BaseApps.getInstance();
        // Points the app's API domain at the fake server before any screen is opened.
        SPUtils.put(app, "DOMAIN", server.base);
        // Category ids 1 and 5 in this order give tab 0 and tab 1; tests that change categories
        // reseed this key.
        server.seed.put("categories", JSONArray.parseArray("[{\"id\":1,\"cat_name\":\"推荐\"},{\"id\":5,\"cat_name\":\"财经\"}]"));
        String pic = server.base + "/img/";
        // Category 1 has one article per row kind (no cover, one cover, three comma-separated
        // covers, video), so its first page of three holds ids 11, 12, 13 and page two holds only
        // 14; category 5 holds only 51.
        server.seed.put("articles", Seed.array(
                Seed.article(11, 1, "只有文字", ""),
                Seed.article(12, 1, "一张图", pic + "a.png"),
                Seed.article(13, 1, "三张图", pic + "a.png," + pic + "b.png," + pic + "c.png"),
                video(Seed.article(14, 1, "一段视频", pic + "v.png")),
                Seed.article(51, 5, "财经新闻", "")));
    }

    /**
     * Marks an article as a video by setting is_vido and vido_type to 1, and returns the same
     * object so it can wrap Seed.article inline.
     */
    private static JSONObject video(JSONObject article) {
        article.put("is_vido", 1);
        article.put("vido_type", 1);
        return article;
    }

    /**
     * Robolectric's setup() takes the activity through create, start and resume, so its first
     * requests have been sent on return.
     */
    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The cast fails if the adapter is not yet set, which is why waitRows checks the adapter
     * before calling this.
     */
    private static ArticleFragment page(MainActivity main, int position) {
        ViewPager vp = main.findViewById(R.id.vp);
        return (ArticleFragment) ((ImgTabFragmentPagerAdapter) vp.getAdapter()).getItem(position);
    }

    private static RecyclerView rows(MainActivity main, int position) {
        return page(main, position).recycleView;
    }

    /**
     * Polls until the page's adapter holds exactly count items and at least one row is laid out,
     * so title and findViewByPosition then find views; e.g. waitRows(main, 0, 3) waits for page 1
     * of category 1. The adapter and its count are checked first because tabs appear only after
     * the category request returns.
     */
    private static void waitRows(MainActivity main, int position, int count) {
        Waits.until(count + " rows", () -> {
            ViewPager vp = main.findViewById(R.id.vp);
            if (vp.getAdapter() == null || vp.getAdapter().getCount() <= position) return false;
            RecyclerView rv = rows(main, position);
            return rv != null && rv.getAdapter().getItemCount() == count && rv.getChildCount() > 0;
        });
    }

    /**
     * findViewByPosition is null for a row not yet laid out, so callers wait or scroll first.
     */
    private static String title(RecyclerView rv, int position) {
        return ((TextView) rv.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void categoriesBecomeTabsWithPagedArticlesAndOpenOne() {
        // Logged in before open so the first category request carries this user's vid.
        Users.User user = Seed.login(server, "13800000001");
        MainActivity main = open();
        waitRows(main, 0, 3);
        assertEquals(String.valueOf(user.vid), server.last("/client_api/user/getCategoryList").get("vid"));

        // One tab per category, named by it.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0);
        // The tab strip's first child holds one view per tab, and each tab's first child is its
        // label.
        assertEquals(2, tabs.getChildCount());
        assertEquals("推荐", ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("财经", ((TextView) ((ViewGroup) tabs.getChildAt(1)).getChildAt(0)).getText().toString());

        // Category 1 is paged three at a time; each row drawn by the binder of its covers.
        // (A list request of an earlier screen may still land after the reset: look for the shape.)
        assertTrue(server.calls("/client_api/content/getArticleList").stream()
                .anyMatch(c -> "1".equals(c.get("cid")) && "1".equals(c.get("page")) && "3".equals(c.get("pageSize"))));
        // Row 0 has no cover, row 1 one cover, row 2 three covers; each is checked through the
        // view its layout uses.
        RecyclerView rv = rows(main, 0);
        assertEquals("只有文字", title(rv, 0));
        // Seed.article sets description to "about " plus the title, shown in tv_content.
        assertEquals("about 只有文字", ((TextView) rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_content)).getText().toString());
        assertNotNull(rv.getLayoutManager().findViewByPosition(1).findViewById(R.id.iv));
        RecyclerView covers = rv.getLayoutManager().findViewByPosition(2).findViewById(R.id.rv);
        // The three comma-separated cover URLs become three items in the row's inner list.
        assertEquals(3, covers.getAdapter().getItemCount());

        // Pulling up loads the next page, with the video row.
        page(main, 0).mRefreshLayout.autoLoadMore();
        // Advancing the main looper by a second lets the load-more request go out and its answer
        // be applied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Four rows: the three of page 1 plus article 14, the only one on page 2.
        waitRows(main, 0, 4);
        assertEquals("2", server.last("/client_api/content/getArticleList").get("page"));
        // Row 3 may lie below the screen; scrolling and idling lays it out before
        // findViewByPosition.
        rv.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(rv.getLayoutManager().findViewByPosition(3).findViewById(R.id.iv_cover));

        // Pulling down starts again at page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the footer closes
        page(main, 0).mRefreshLayout.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Back to three rows: page 1 replaces the list instead of adding to it.
        waitRows(main, 0, 3);
        assertEquals("1", server.last("/client_api/content/getArticleList").get("page"));

        // The other tab lists its own category, ten at a time.
        tabs.getChildAt(1).performClick();
        // Idling lets the pager switch to the tapped tab.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp)).getCurrentItem());
        // Category 5 has one article.
        waitRows(main, 1, 1);
        assertEquals("财经新闻", title(rows(main, 1), 0));
        // findFirst takes the first request for category 5, which asks for 10 rows where category
        // 1 asked for 3.
        assertEquals("10", server.calls("/client_api/content/getArticleList").stream()
                .filter(c -> "5".equals(c.get("cid"))).findFirst().get().get("pageSize"));

        // A row opens the article, handed over in SP as the detail page reads it.
        rows(main, 1).getLayoutManager().findViewByPosition(0).performClick();
        // getNextStartedActivity removes the Intent from the queue, so each started activity is
        // read once.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(HeadlineArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page receives its article only through these SP keys, not through Intent
        // extras.
        JSONObject msg = JSON.parseObject(SPUtils.get(app, "ARTICLE_DETAIL_MSG"));
        assertEquals("51", msg.getString("nid"));
        assertEquals(String.valueOf(user.vid), msg.getString("vid"));
        assertTrue(SPUtils.getBoolean(app, "IS_JUMP_DETAIL"));
        // Read position starts at "0" when a row is opened from the list.
        assertEquals("0", SPUtils.get(app, "ARTICLE_READ_POSITION"));
    }

    @Test
    public void moreCategoriesAndInviteOpenTheirPages() {
        Seed.login(server, "13800000002");
        // H5_DOMAIN set to the fake server's base; only the URL's path suffix is checked.
        SPUtils.put(app, "H5_DOMAIN", server.base);
        MainActivity main = open();
        waitRows(main, 0, 3);

        // The add button opens the category page as an H5Bean serialized to JSON in the
        // extraJumpH5 extra.
        main.findViewById(R.id.ll_add).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(NavMoreH5Activity.class.getName(), more.getComponent().getClassName());
        H5Bean bean = JSON.parseObject(more.getStringExtra("extraJumpH5"), H5Bean.class);
        assertTrue(bean.getUrl().endsWith("/client/square/news/category"));

        // The invite icon opens the invite settings screen.
        main.findViewById(R.id.iv_invite_new_home).performClick();
        assertEquals(SettingInviteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headlinePopupInNormalStatusOpensTheShop() {
        // The start's domain call stores the normal status and the shop's pay page.
        SPUtils.putBoolean(app, "IS_FIRST_LOAD", true);
        // initThirdSdk sends the domain call; the test waits for IS_NORMAL_STATUS before opening
        // so the popup condition is already true.
        app.initThirdSdk();
        Waits.until("domain", () -> SPUtils.getBoolean(app, "IS_NORMAL_STATUS"));
        MainActivity main = open();
        // getLatestDialog returns the most recent dialog shown, here the one MainActivity opened
        // on start.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof HeadLinesDialog && popup.isShowing());

        // Tapping receive both closes the popup and opens the shop's pay page, whose URL and title
        // come from the domain call.
        popup.findViewById(R.id.btn_receive).performClick();
        assertFalse(popup.isShowing());
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(PayH5Activity.class.getName(), shop.getComponent().getClassName());
        H5Bean bean = JSON.parseObject(shop.getStringExtra("extraJumpH5"), H5Bean.class);
        assertEquals(server.base + "/shop/pay", bean.getUrl());
        assertEquals("优汇商城", bean.getTitle());
    }

    @Test
    public void popupGoesWithTheTabAndNotInReviewStatus() {
        // With check_mode 1 seeded, the domain call leaves the app in review and no popup is
        // expected.
        server.seed.put("check_mode", 1);
        SPUtils.putBoolean(app, "IS_FIRST_LOAD", true);
        app.initThirdSdk();
        // Waits on DOMAIN rather than IS_NORMAL_STATUS, since that flag is set by the test itself
        // further down.
        Waits.until("domain", () -> !SPUtils.get(app, "DOMAIN").isEmpty());
        open();
        assertNull("no popup while the app is in review", ShadowDialog.getLatestDialog());

        // Setting the flag directly, without a new domain call, is enough for the next open to
        // show the popup.
        SPUtils.putBoolean(app, "IS_NORMAL_STATUS", true);
        Seed.login(server, "13800000005"); // the 我的 tab needs a session
        MainActivity main = open();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // Switching to the 我的 tab closes the popup.
        main.findViewById(R.id.tv_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("leaving the tab closes it", popup.isShowing());
        // Both screens' first lists have landed, so none reaches the next test's server.
        Waits.until("lists loaded", () -> server.calls("/client_api/content/getArticleList").size() >= 2);
    }

    @Test
    public void loginReloadsTheCategoriesAndARefreshEventReloadsTheLists() {
        // No login, so the category request is sent with an empty vid.
        MainActivity main = open(); // a visitor
        waitRows(main, 0, 3);
        assertEquals("", server.last("/client_api/user/getCategoryList").get("vid"));

        // Login stores the session and tells the tab (HeadlinesRefreshBean 1): the categories
        // are asked again, for the user.
        Users.User user = Seed.login(server, "13800000004");
        // The third category is seeded before the event so the reload sees three.
        server.seed.put("categories", JSONArray.parseArray("[{\"id\":1,\"cat_name\":\"推荐\"},{\"id\":5,\"cat_name\":\"财经\"},{\"id\":6,\"cat_name\":\"科技\"}]"));
        // Type 1 reloads the categories; the tabs change asynchronously, hence the poll below.
        RxBus.getInstance().post(new HeadlinesRefreshBean(1));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0);
        Waits.until("three tabs", () -> tabs.getChildCount() == 3);
        assertTrue(server.calls("/client_api/user/getCategoryList").stream().anyMatch(c -> String.valueOf(user.vid).equals(c.get("vid"))));
        waitRows(main, 0, 3);

        // Type 0 reloads the lists from page 1: a new article comes first.
        JSONArray articles = (JSONArray) server.seed.get("articles");
        // The seeded JSONArray is the list the server serves, so inserting at index 0 makes
        // article 10 lead page 1.
        articles.add(0, Seed.article(10, 1, "刚刚发布", ""));
        RxBus.getInstance().post(new HeadlinesRefreshBean(0));
        // Polls until the reloaded list shows the new article first.
        Waits.until("the new article", () -> rows(main, 0).getChildCount() > 0 && "刚刚发布".equals(title(rows(main, 0), 0)));
        // Type 0 reloads only the lists, so the three tabs stay.
        assertEquals(3, tabs.getChildCount());
    }

    @Test
    public void failedCategoriesAndArticlesAreTold() {
        // A VID the server does not know: the categories are refused, no tabs.
        SPUtils.put(app, "VID", "999");
        // VID 999 with no login: the server refuses the category request with a toast.
        MainActivity stranger = open();
        Waits.until("categories refused", () -> "用户不存在".equals(Waits.toast()));
        assertEquals(0, ((ViewGroup) ((ViewGroup) stranger.findViewById(R.id.tabLayout)).getChildAt(0)).getChildCount());

        // The category is withdrawn before a refresh: the refresh fails, the rows stay.
        Seed.login(server, "13800000003");
        // A second activity with a real session shows the normal three rows.
        MainActivity main = open();
        waitRows(main, 0, 3);
        // Category 1 is withdrawn so the refresh of page 0, which asks for cid 1, is refused.
        server.seed.put("categories", JSONArray.parseArray("[{\"id\":5,\"cat_name\":\"财经\"}]"));
        page(main, 0).mRefreshLayout.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Waits.until("articles refused", () -> "栏目不存在".equals(Waits.toast()));
        // The refused refresh leaves the no-data view hidden and the three loaded rows in place.
        assertEquals(View.GONE, page(main, 0).tvNoData.getVisibility());
        assertEquals(3, rows(main, 0).getAdapter().getItemCount());
    }
}
