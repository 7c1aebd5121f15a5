/*
 * Checks two things on the chat screen's add menu: sending my card and sending articles. It also
 * checks the recommended article a group with a brand gets. All run against the fake server behind
 * ChatScreen. A card send goes from the menu tap to a confirm dialog, then a visitor/getIndex
 * lookup of my vid, then send_notice type 102. The article path opens a dialog fragment tagged
 * "dialog" that loads recommended articles, can filter them by keyword and sends the ticked ones
 * as type 103. The group test seeds the recommend list and checks that sendArticle is called only
 * for a group whose bid is not zero.
 */
package com.zennetia.s22.module.chatdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.http.bean.entity.item.ChatDetailItem;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.server.ChatApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Sending my card and articles; a group's recommended article. */
@RunWith(RobolectricTestRunner.class)
public class CardsArticlesTest {

    /**
     * A new screen fixture for every test, already befriended by its constructor.
     */
    private ChatScreen f;

    @Before
    public void setUp() {
        f = new ChatScreen();
        // The brand and avatar are set before any screen opens, so the card request carries them.
        // The avatar path is on the fake server's own base.
        f.me.brand = "星河";
        f.me.upic = f.server.base + "/uploads/me.png";
    }

    @After
    public void tearDown() {
        f.close();
    }

    private static JSONObject article(int id, String title) {
        // JSONObject(true) keeps insertion order. Every article shares cid 7 and recommend true,
        // with an empty cover.
        JSONObject a = new JSONObject(true);
        a.put("id", id);
        a.put("cid", 7);
        a.put("title", title);
        a.put("description", title + "的简介");
        a.put("cover", "");
        a.put("recommend", true);
        return a;
    }

    @Test
    public void myCardIsSentAfterConfirming() {
        ChatActivity chat = f.chatWith(f.friend);
        // tap idles 600 ms first, so two menu taps in a row are not dropped.
        ChatScreen.tap(chat.findViewById(R.id.iv_add));
        ChatScreen.tap(chat.findViewById(R.id.ll_add_card));
        // The confirm dialog is the latest one shown; its text is read from the window's decor
        // view.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认发送您的名片吗？", ChatScreen.text(confirm.getWindow().getDecorView(), R.id.tv_content_update));
        confirm.findViewById(R.id.btn_update).performClick();

        // Waits for both the request and the row turning to status 0, since either can come first.
        Waits.until("sent", () -> f.server.last("/client_api/friend/send_notice") != null && ChatScreen.last(chat).getStatus() == 0);
        // The card is built from the getIndex lookup, which is made with my vid.
        assertEquals(String.valueOf(f.me.vid), f.server.last("/client_api/visitor/getIndex").get("uid"));
        var send = f.server.last("/client_api/friend/send_notice");
        assertEquals("102", send.get("type"));
        assertEquals(f.me.name, send.get("card_name"));
        assertEquals("星河", send.get("card_brand"));
        assertEquals(String.valueOf(f.me.vid), send.get("card_vid"));
        assertEquals(f.me.upic, send.get("card_avatar"));
        View row = ChatScreen.lastRow(chat);
        // The row shows the card's fields with their labels in front.
        assertEquals("姓名：" + f.me.name, ChatScreen.text(row, R.id.tv_card_name));
        assertEquals("品牌：星河", ChatScreen.text(row, R.id.tv_card_brand));
    }

    @Test
    public void tickedArticlesFoundByKeywordAreSent() {
        // Three articles, two of which hold the search keyword.
        f.server.seed.put("articles", new JSONArray(Arrays.asList(article(1, "春天的花"), article(2, "夏天的雨"), article(3, "春天的风"))));
        ChatActivity chat = f.chatWith(f.friend);
        ChatScreen.tap(chat.findViewById(R.id.iv_add));
        ChatScreen.tap(chat.findViewById(R.id.ll_add_article));
        // Idling commits the fragment transaction, so the dialog can be found by its tag.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("dialog");
        View root = dialog.getView();
        // Waits for the first load of all three articles before anything is tapped.
        Waits.until("articles", () -> list(root).getAdapter() != null && list(root).getAdapter().getItemCount() == 3);

        // Confirm with nothing ticked only asks for one.
        root.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请至少选择一篇文章", Waits.toast());
        // A refused confirm leaves the dialog open.
        assertTrue(dialog.isAdded());

        ((EditText) root.findViewById(R.id.et)).setText("春天");
        root.findViewById(R.id.tv_search).performClick();
        // The search sends the keyword, and the list shrinks to the two matching articles.
        Waits.until("found", () -> list(root).getAdapter().getItemCount() == 2);
        assertEquals("春天", f.server.last("/client_api/content/getRecommendArticles").get("keyword"));
        RecyclerView rv = ChatScreen.laidOut(list(root));
        rv.getChildAt(1).findViewById(R.id.ll).performClick();
        root.findViewById(R.id.tv_confirm).performClick();

        Waits.until("sent", () -> f.server.last("/client_api/friend/send_notice") != null && ChatScreen.last(chat).getStatus() == 0);
        var send = f.server.last("/client_api/friend/send_notice");
        assertEquals("103", send.get("type"));
        // The article field is a JSON array string, and each entry carries article_id and my vid.
        JSONArray sent = JSONArray.parseArray(send.get("article"));
        assertEquals(1, sent.size());
        assertEquals("3", sent.getJSONObject(0).getString("article_id"));
        assertEquals(String.valueOf(f.me.vid), sent.getJSONObject(0).getString("vid"));
        // The sent row keeps the article list it was built from, so its title can be read without
        // the view.
        List<ChatDetailItem.ArticleItem> shown = ChatScreen.last(chat).getList();
        assertEquals("春天的风", shown.get(0).getArticle_title());
        assertEquals("春天的风", ChatScreen.text(ChatScreen.lastRow(chat), R.id.tv_article_title));
    }

    @Test
    public void aBrandGroupShowsItsRecommendedArticleLast() {
        // A group with bid 5 whose members are the friend and me.
        ChatApi.Group g = f.server.chat.addGroup("品牌群", 5, f.friend, f.me);
        JSONObject a = new JSONObject(true);
        a.put("article_id", "9");
        a.put("article_title", "本周推荐");
        a.put("article_desc", "好文");
        a.put("article_pic", "");
        // The recommend seed already uses the article_ field names that the row reads.
        f.server.seed.put("recommend", new JSONArray(Arrays.asList(a)));
        JSONObject hello = new JSONObject();
        hello.put("txt", "大家好");
        // The friend posts one text in the group (class 1002), so the history holds one row and
        // the recommended article becomes the second.
        f.server.chat.send(f.friend, "1002", g.sid, String.valueOf(g.id), 100, hello, null);
        ChatActivity chat = f.chatIn(g);
        Waits.until("recommended", () -> ChatScreen.items(chat).size() == 2);
        // The group's bid and my mid are what sendArticle is asked with.
        var call = f.server.last("/client_api/group/sendArticle");
        assertEquals("5", call.get("bid"));
        assertEquals(String.valueOf(f.me.mid), call.get("mid"));
        ChatDetailItem last = ChatScreen.last(chat);
        assertEquals(103, last.getTyp());
        // Position 1, not the 3 that my own rows carry.
        assertEquals(1, last.getPosition());
        assertEquals("本周推荐", ChatScreen.text(ChatScreen.lastRow(chat), R.id.tv_article_title));

        // A group without a brand asks for none.
        ChatApi.Group plain = f.server.chat.addGroup("朋友群", 0, f.friend, f.me);
        f.server.chat.send(f.friend, "1002", plain.sid, String.valueOf(plain.id), 100, hello, null);
        ChatActivity other = f.chatIn(plain);
        // The call count stays at one, and this group's list holds only the friend's text.
        assertEquals(1, f.server.calls("/client_api/group/sendArticle").size());
        assertEquals(1, ChatScreen.items(other).size());
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.fl_article_content).findViewById(R.id.recycler_view);
    }
}
