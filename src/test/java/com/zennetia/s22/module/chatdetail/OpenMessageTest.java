/*
 * Seeds typed messages from f.friend into the one-to-one chat, opens ChatActivity and taps what
 * each row holds. It checks which activity starts next and what travels in its extras or in shared
 * preferences. send() fixes the sender and chat, next() takes the next started intent and asserts
 * its target, and tapLink() fakes a tap on the first character of a text. The brand and
 * group-manager tests also feed results back with receiveResult to check how the chat reacts.
 */
package com.zennetia.s22.module.chatdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.module.articledetail.HeadlineArticleDetailActivity;
import com.zennetia.s22.module.brand.BrandActivity;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.module.group.GroupManagerActivity;
import com.zennetia.s22.module.group.GroupSuggestActivity;
import com.zennetia.s22.module.h5.PayH5Activity;
import com.zennetia.s22.module.setting.SettingInviteActivity;
import com.zennetia.s22.server.ChatApi;
import com.zennetia.s22.ui.MainActivity;
import com.zennetia.s22.util.base.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Opening what a message holds (a link, a card, an article, a link card, a profile); the title action. */
@RunWith(RobolectricTestRunner.class)
public class OpenMessageTest {

    private ChatScreen f;

    @Before
    public void setUp() {
        f = new ChatScreen();
    }

    @After
    public void tearDown() {
        f.close();
    }

    /**
     * Every message goes from f.friend into f.me's chat. typ picks the row layout, and content is
     * passed on as given: a JSONObject, or a JSONArray for articles.
     */
    private void send(int typ, Object content) {
        f.server.chat.send(f.friend, "1001", f.me.sid, String.valueOf(f.me.mid), typ, content, null);
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so successive calls check successive
     * starts in order.
     */
    private static Intent next(Activity chat, Class<?> type) {
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A tap on the start of a text's first link. */
    private static void tapLink(TextView tv) {
        // Four pixels inside the total padding land on the first character. Both texts start with
        // their link, so the tap hits the link span.
        float x = tv.getTotalPaddingLeft() + 4;
        float y = tv.getTotalPaddingTop() + 4;
        long down = SystemClock.uptimeMillis();
        tv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up 50 ms apart at one spot make a plain tap, not a long press.
        tv.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aLinkInATextOpensItsPageAndAnInviteLinkTheInviteScreen() {
        JSONObject t = new JSONObject();
        // The URL ends at the space, so the opened page's url excludes the trailing words.
        t.put("txt", "https://news.example/a1 看看");
        send(100, t);
        JSONObject invite = new JSONObject();
        // Unlike the first link, this one opens SettingInviteActivity instead of a web page.
        invite.put("txt", "https://app.example/hzs/AbCdEfGh12?from=chat 来");
        send(100, invite);
        ChatActivity chat = f.chatWith(f.friend);
        RecyclerView rows = ChatScreen.rows(chat);

        tapLink(rows.getChildAt(0).findViewById(R.id.tv_content));
        JSONObject page = JSONObject.parseObject(next(chat, PayH5Activity.class).getStringExtra("extraJumpH5"));
        assertEquals("https://news.example/a1", page.getString("url"));
        // A link opened from text gets a fixed page title rather than one taken from the message.
        assertEquals("链接", page.getString("title"));
        tapLink(rows.getChildAt(1).findViewById(R.id.tv_content));
        next(chat, SettingInviteActivity.class);
    }

    @Test
    public void aCardOpensItsBrandPageAndSeeMoreReturnsToTheMainScreen() {
        JSONObject card = new JSONObject();
        // card_id and card_vid are equal, so the otherVid check holds whichever field the row
        // passes on.
        card.put("card_id", "2002");
        card.put("card_vid", "2002");
        card.put("card_name", "老王");
        card.put("card_brand", "茶叶");
        card.put("card_avatar", "");
        send(102, card);
        ChatActivity chat = f.chatWith(f.friend);
        View row = ChatScreen.lastRow(chat);
        row.findViewById(R.id.ll_card).performClick();
        ShadowActivity.IntentForResult brand = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(BrandActivity.class.getName(), brand.intent.getComponent().getClassName());
        assertEquals("2002", brand.intent.getStringExtra("otherVid"));
        // The card opens BrandActivity for a result with request code 1001. The chat then acts on
        // the "type" extra it gets back.
        assertEquals(1001, brand.requestCode);

        // The sender's avatar opens the sender's page.
        row.findViewById(R.id.iv_head).performClick();
        // The avatar also starts a page for a result, carrying the sender's vid.
        assertEquals(String.valueOf(f.friend.vid), shadowOf(chat).getNextStartedActivityForResult().intent.getStringExtra("otherVid"));

        // Back from the brand page changes nothing; "see more" goes to the main screen.
        shadowOf(chat).receiveResult(brand.intent, Activity.RESULT_OK, new Intent().putExtra("type", "0"));
        assertFalse(chat.isFinishing());
        shadowOf(chat).receiveResult(brand.intent, Activity.RESULT_OK, new Intent().putExtra("type", "1"));
        // Type "1" stores CHAT_CHOOSE as "1", starts MainActivity and finishes the chat.
        assertEquals("1", SPUtils.get(f.app, "CHAT_CHOOSE"));
        next(chat, MainActivity.class);
        assertTrue(chat.isFinishing());
    }

    @Test
    public void anArticleAndALinkCardOpenTheirPages() {
        JSONObject a = new JSONObject();
        a.put("article_id", "77");
        a.put("article_title", "新品发布");
        a.put("article_desc", "");
        a.put("article_pic", "");
        // An article message carries a JSONArray of articles, which the row lists in its nested
        // rv.
        send(103, new JSONArray(java.util.List.of(a)));
        JSONObject link = new JSONObject();
        link.put("title", "活动");
        link.put("description", "报名");
        link.put("cover", "");
        link.put("url", "https://event.example/1");
        send(105, link);
        ChatActivity chat = f.chatWith(f.friend);
        RecyclerView rows = ChatScreen.rows(chat);

        // The nested list must be laid out before its first article row exists.
        RecyclerView articles = ChatScreen.laidOut(rows.getChildAt(0).findViewById(R.id.rv));
        articles.getChildAt(0).findViewById(R.id.ll).performClick();
        next(chat, HeadlineArticleDetailActivity.class);
        // The article is handed over through shared preferences, not intent extras:
        // ARTICLE_DETAIL_MSG holds the article id as nid and the viewer's own vid, and
        // IS_JUMP_DETAIL is set.
        JSONObject msg = JSONObject.parseObject(SPUtils.get(f.app, "ARTICLE_DETAIL_MSG"));
        assertEquals("77", msg.getString("nid"));
        assertEquals(String.valueOf(f.me.vid), msg.getString("vid"));
        assertTrue(SPUtils.getBoolean(f.app, "IS_JUMP_DETAIL"));
        // Coming back keeps the loaded chat.
        assertTrue(SPUtils.getBoolean(f.app, "CHAT_DETAIL_ON_RESUME_FALSE"));

        // The link card row opens its url in PayH5Activity under its own title.
        rows.getChildAt(1).findViewById(R.id.ll).performClick();
        JSONObject page = JSONObject.parseObject(next(chat, PayH5Activity.class).getStringExtra("extraJumpH5"));
        assertEquals("https://event.example/1", page.getString("url"));
        assertEquals("活动", page.getString("title"));
    }

    @Test
    public void theTitleActionIsGroupManagementOrAComplaint() {
        ChatActivity chat = f.chatWith(f.friend);
        // In a one-to-one chat the title action is a complaint page. Its group detail carries the
        // friend's mid as id and type 1.
        assertEquals("投诉建议", ChatScreen.text(chat.findViewById(R.id.ll_title_right), R.id.tv_title_right));
        chat.findViewById(R.id.ll_title_right).performClick();
        JSONObject complaint = JSONObject.parseObject(next(chat, GroupSuggestActivity.class).getStringExtra("groupDetail"));
        assertEquals(String.valueOf(f.friend.mid), complaint.getString("id"));
        assertEquals(1, complaint.getIntValue("type"));

        ChatApi.Group g = f.server.chat.addGroup("跑步群", 0, f.friend, f.me);
        ChatActivity group = f.chatIn(g);
        group.findViewById(R.id.ll_title_right).performClick();
        // In a group the same view opens GroupManagerActivity for a result with request code 1002,
        // passing the group's id.
        ShadowActivity.IntentForResult manage = shadowOf(group).getNextStartedActivityForResult();
        assertEquals(GroupManagerActivity.class.getName(), manage.intent.getComponent().getClassName());
        assertEquals(1002, manage.requestCode);
        assertEquals(String.valueOf(g.id), JSONObject.parseObject(manage.intent.getStringExtra("groupDetail")).getString("id"));
        // Having quit the group, the chat closes.
        shadowOf(group).receiveResult(manage.intent, Activity.RESULT_OK, null);
        // A RESULT_OK with no data is enough to finish the group chat.
        assertTrue(group.isFinishing());
    }
}
