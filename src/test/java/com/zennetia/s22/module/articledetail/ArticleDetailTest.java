/*
 * Robolectric tests of the article detail screen against the fake AppServer. setUp resets the
 * server, seeds article 21 with two articles flagged as recommended (22 and 23) and a one-product
 * shop, and stores the server base as DOMAIN. Each test logs in through Seed, opens the page
 * through Seed.open with an article id and an owner vid, and waits with Waits.until for the
 * asynchronous answers. It then checks the rendered views and the request parameters the server
 * recorded, read back with server.last(path), which returns null when the path was never called.
 */
package com.zennetia.s22.module.articledetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.module.brand.BrandActivity;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.module.h5.PayH5Activity;
import com.zennetia.s22.module.headlines.Seed;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.ui.MainActivity;
import com.zennetia.s22.util.base.SPUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Reading an article (HeadlineArticleDetailActivity, handed the article in SP ARTICLE_DETAIL_MSG
 * as every caller writes it): its text, the card owner's block, the read task, the recommended
 * articles and the shop, and the errors.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {

    private AppServer server;
    private BaseApps app;

    /**
     * Runs before every test, so each test starts from a reset server and the same seed. Nobody is
     * logged in here; each test chooses its own reader.
     */
    @Before
    public void setUp() {
        server = AppServer.get();
        server.reset();
        app = BaseApps.getInstance();
        SPUtils.put(app, "DOMAIN", server.base);
        // Article 21 is the one every test opens. The 3 passed here comes back as the article's
        // cid in the share payload checked by ArticleShareTest.
        JSONObject article = Seed.article(21, 3, "今日要闻", "");
        article.put("media_content", "<p>正文第一段</p>");
        article.put("editor_avatar", server.base + "/img/e.png");
        // Seeded as 5 so the like count on screen can be checked against it.
        article.put("likes", 5);
        // All three articles sit in one array. Only the two flagged by recommended() are expected
        // in the recommended list, which is why that list must hold exactly 2 rows.
        server.seed.put("articles", Seed.array(article,
                recommended(Seed.article(22, 3, "推荐一", "")), recommended(Seed.article(23, 4, "推荐二", ""))));
        // A product's link is domain plus hash_id, so h7 gives base + "/goods/h7". The mall icon
        // opens shop_domain, base + "/mall". Price 20 and discount_price 9.9 feed the
        // original-price and member-price labels.
        server.seed.put("shop", JSON.parseObject("{\"domain\":\"" + server.base + "/goods/\",\"shop_domain\":\"" + server.base
                + "/mall\",\"data\":[{\"title\":\"保温杯\",\"price\":\"20\",\"discount_price\":\"9.9\",\"image\":[],\"hash_id\":\"h7\"}]}"));
    }

    /**
     * Marks the given JSON object in place and returns that same object, so it can be used inline
     * in Seed.array.
     */
    private static JSONObject recommended(JSONObject article) {
        article.put("recommend", true);
        return article;
    }

    /**
     * Reads a view's text as a String. It throws ClassCastException if the id is not a TextView.
     */
    private static String text(HeadlineArticleDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void articleShowsItsTextAndTheOwnersCard() {
        Users.User me = Seed.login(server, "13800000011");
        me.brand = "红星";
        me.wechat = "wx-me";
        // The owner vid passed is the reader's own, so the card block shows the reader's own card.
        HeadlineArticleDetailActivity page = Seed.open(app, "21", String.valueOf(me.vid));
        // The title appearing is the sign that the getNews answer has been applied.
        Waits.until("article", () -> "今日要闻".equals(text(page, R.id.tv_c_title)));

        AppServer.Call news = server.last("/client_api/content/getNews");
        assertEquals("21", news.get("nid"));
        // The request is expected to carry cid "0", not the seeded 3.
        assertEquals("0", news.get("cid"));
        assertEquals(me.token, news.get("token"));
        assertEquals(String.valueOf(me.mid), news.get("uid"));
        assertEquals("今日要闻", text(page, R.id.tv_title_content));
        assertEquals("editor21", text(page, R.id.tv_c_editor_name));
        // The read count shows 1 after this single open, and the like count shows the seeded 5.
        assertEquals("1", text(page, R.id.tv_c_read_num));
        assertEquals("5", text(page, R.id.tv_c_like_num));
        // The body is loaded with loadDataWithBaseURL. The HTML must contain the seeded paragraph
        // and a viewport setting.
        String html = shadowOf((WebView) page.findViewById(R.id.detail_bd)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<p>正文第一段</p>") && html.contains("viewport"));

        // The card block of the article's owner, here the reader.
        Waits.until("card", () -> "红星".equals(text(page, R.id.tv_brand_name)));
        // The card block is fetched with the owner vid given at open time.
        assertEquals(String.valueOf(me.vid), server.last("/client/square/visitor/getUserIndex").get("vid"));
        assertEquals(me.name, text(page, R.id.tv_brand_user_name));
        assertEquals(me.name, text(page, R.id.tv_c_contact_name));
        // The label reads "我的名片" when the owner is the reader. The other-owner test expects
        // "TA的名片" instead.
        assertEquals("我的名片", text(page, R.id.tv_mine_brand));
        page.findViewById(R.id.ll_brand_weixin).performClick();
        assertEquals("复制成功", Waits.toast());
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wx-me", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Dialing opens the dialer with a "tel:" URI built from the owner's phone. It starts
        // ACTION_DIAL, not a call.
        page.findViewById(R.id.ll_brand_dial).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + me.tel, dial.getDataString());
    }

    @Test
    public void readingTenSecondsDoesTheReadTaskOnce() {
        Users.User me = Seed.login(server, "13800000012");
        HeadlineArticleDetailActivity page = Seed.open(app, "21", String.valueOf(me.vid));
        Waits.until("article", () -> "今日要闻".equals(text(page, R.id.tv_c_title)));
        View countdown = page.findViewById(R.id.cc);
        // The countdown shows for a reader who has not yet done the read task.
        assertEquals(View.VISIBLE, countdown.getVisibility());

        // The countdown runs once the reader scrolls.
        ((NestedScrollView) page.findViewById(R.id.nsv)).scrollTo(0, 200);
        // Moves the main looper clock 11 seconds, past the ten the countdown needs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Waits.until("read task", () -> server.last("/client_api/task/doTask") != null);
        assertEquals("read_news", server.last("/client_api/task/doTask").get("mode"));
        assertEquals(View.GONE, countdown.getVisibility());

        // Done: the next visit shows no countdown.
        HeadlineArticleDetailActivity again = Seed.open(app, "21", String.valueOf(me.vid));
        Waits.until("article", () -> "今日要闻".equals(text(again, R.id.tv_c_title)));
        assertEquals(View.GONE, again.findViewById(R.id.cc).getVisibility());
    }

    @Test
    public void recommendedArticlesAndTheShopOpenTheirPages() {
        Users.User me = Seed.login(server, "13800000013");
        HeadlineArticleDetailActivity page = Seed.open(app, "21", String.valueOf(me.vid));
        RecyclerView recommend = page.findViewById(R.id.rv_recommend);
        RecyclerView goods = page.findViewById(R.id.rv_goods);
        // Waits both for the adapter counts and for laid-out children, because getChildAt below
        // needs rows that are bound.
        Waits.until("lists", () -> recommend.getAdapter().getItemCount() == 2 && goods.getAdapter().getItemCount() == 1
                && recommend.getChildCount() == 2 && goods.getChildCount() == 1);
        // The page size asked for is 3 and the shop limit is 6, even though only 2 and 1 items
        // come back.
        assertEquals("3", server.last("/client_api/content/getRecommendArticles").get("pageSize"));
        assertEquals("6", server.last("/client_api/getShopProducts").get("limit"));

        View second = recommend.getChildAt(1);
        assertEquals("推荐二", ((TextView) second.findViewById(R.id.tv)).getText().toString());
        assertEquals("editor23", ((TextView) second.findViewById(R.id.tv_user)).getText().toString());
        // A recommended row reopens the same activity. It rewrites ARTICLE_DETAIL_MSG with that
        // article's nid (23) and the reader's vid.
        second.findViewById(R.id.ll).performClick();
        assertEquals(HeadlineArticleDetailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        JSONObject msg = JSON.parseObject(SPUtils.get(app, "ARTICLE_DETAIL_MSG"));
        assertEquals("23", msg.getString("nid"));
        assertEquals(String.valueOf(me.vid), msg.getString("vid"));

        View cup = goods.getChildAt(0);
        // The gift points expected for a 9.9 discount price are 990, which is 9.9 × 100. The
        // original price is shown with its prefix.
        assertEquals("赠送990贡献值", ((TextView) cup.findViewById(R.id.tv_gift_point)).getText().toString());
        assertEquals("¥9.9", ((TextView) cup.findViewById(R.id.tv_vip_price)).getText().toString());
        assertEquals("原价：¥20", ((TextView) cup.findViewById(R.id.tv_price)).getText().toString());
        // A product row opens PayH5Activity with URL domain + hash_id and the product title as its
        // page title.
        cup.findViewById(R.id.ll).performClick();
        H5Bean product = h5(shadowOf(page).getNextStartedActivity());
        assertEquals(server.base + "/goods/h7", product.getUrl());
        assertEquals("保温杯", product.getTitle());
        // The animated shop icon opens the mall page, with shop_domain as URL and "商城" as title.
        page.findViewById(R.id.iv_gif).performClick();
        H5Bean mall = h5(shadowOf(page).getNextStartedActivity());
        assertEquals(server.base + "/mall", mall.getUrl());
        assertEquals("商城", mall.getTitle());
    }

    /**
     * Checks that the intent targets PayH5Activity, then parses the H5Bean JSON carried in the
     * "extraJumpH5" extra.
     */
    private static H5Bean h5(Intent intent) {
        assertEquals(PayH5Activity.class.getName(), intent.getComponent().getClassName());
        return JSON.parseObject(intent.getStringExtra("extraJumpH5"), H5Bean.class);
    }

    @Test
    public void withoutLoginNoCardAndAMissingArticleIsTold() {
        // No one is logged in, nid 99 is not seeded, and the owner vid is empty.
        HeadlineArticleDetailActivity page = Seed.open(app, "99", "");
        Waits.until("refused", () -> "文章不存在".equals(Waits.toast()));
        assertEquals(View.GONE, page.findViewById(R.id.rl_contact).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_group_brand).getVisibility());
        // The card request is never made at all in this case, and both card blocks stay hidden.
        assertNull(server.last("/client/square/visitor/getUserIndex"));
        assertEquals("", text(page, R.id.tv_c_title));
    }

    @Test
    public void anotherOwnersCardOpensTheChatAndTheCardAndSaysWhatIsMissing() {
        // The owner exists on the server but is not the reader. The owner's phone is blanked and
        // no WeChat id is set, so both contact actions refuse with toasts.
        Users.User owner = server.users.create("13800000015");
        owner.tel = "";
        // The reader is a different user from the owner.
        Seed.login(server, "13800000014");
        HeadlineArticleDetailActivity page = Seed.open(app, "21", String.valueOf(owner.vid));
        Waits.until("card", () -> "TA的名片".equals(text(page, R.id.tv_mine_brand)));
        assertEquals(owner.name, text(page, R.id.tv_brand_user_name));
        page.findViewById(R.id.ll_brand_dial).performClick();
        assertEquals("手机号尚未完善", Waits.toast());
        page.findViewById(R.id.ll_brand_weixin).performClick();
        assertEquals("微信号尚未完善", Waits.toast());

        // Chat with the owner.
        page.findViewById(R.id.iv_c_contact).performClick();
        // The chat request is a one-to-one chat: class_type "1001", with the owner's mid as id and
        // the owner's name as group_name.
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        JSONObject req = JSON.parseObject(chat.getStringExtra("chatDetailReq"));
        assertEquals("1001", req.getString("class_type"));
        assertEquals(String.valueOf(owner.mid), req.getString("id"));
        assertEquals(owner.name, req.getString("group_name"));

        // The owner's card; its "more" answer opens the chat tab.
        page.findViewById(R.id.tv_mine_brand).performClick();
        // The card screen is started for a result, with the owner's vid as "otherVid".
        ShadowActivity.IntentForResult card = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(BrandActivity.class.getName(), card.intent.getComponent().getClassName());
        assertEquals(String.valueOf(owner.vid), card.intent.getStringExtra("otherVid"));
        // A result with type "1" stores CHAT_CHOOSE "1" and starts MainActivity, which is how the
        // card's "more" leads to the chat tab.
        shadowOf(page).receiveResult(card.intent, Activity.RESULT_OK, new Intent().putExtra("type", "1"));
        assertEquals("1", SPUtils.get(app, "CHAT_CHOOSE"));
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
