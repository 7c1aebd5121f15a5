/*
 * Opens ChatActivity on a history already sent through the server and checks how it pages. The
 * first chat_detail request goes out with lastid "0" and shows the ten newest messages, oldest at
 * the top. Each pull-down sends the cursor from the last answer to get older messages. When the
 * cursor comes back unchanged, the screen stops paging and shows a toast. A group chat the server
 * doesn't know shows its failure toast and hides the loading view. Each test builds its own
 * fixture and closes it afterwards.
 */
package com.zennetia.s22.module.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.http.bean.entity.ChatDetailListReq;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A conversation: its newest page first, older pages by pulling down, the end of the history, a failed load. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    private ChatFixture f;

    @Before
    public void setUp() {
        f = new ChatFixture();
    }

    @After
    public void tearDown() {
        f.close();
    }

    /**
     * The expected texts from "from" to "to", both ends included; messages(4, 13) is the ten
     * newest.
     */
    private static List<String> messages(int from, int to) {
        List<String> out = new ArrayList<>();
        for (int i = from; i <= to; i++) out.add("第" + i + "条");
        return out;
    }

    /**
     * Triggers the refresh without a gesture, then advances the paused main looper two seconds so
     * the refresh's scheduled work runs.
     */
    private static void pullDown(ChatActivity chat) {
        SmartRefreshLayout refresh = chat.findViewById(R.id.refresh_layout);
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void showsTheNewestPageThenOlderPagesOnPullDown() {
        // Thirteen messages that alternate sender, odd ones from the friend and even ones from me,
        // so both sides of the chat appear.
        for (int i = 1; i <= 13; i++) {
            if (i % 2 == 0) f.text(f.me, f.friend, "第" + i + "条");
            else f.text(f.friend, f.me, "第" + i + "条");
        }
        ChatActivity chat = f.open(ChatActivity.class, ChatFixture.intentForChatWith(f.friend)).get();
        assertEquals("小红", ((TextView) chat.findViewById(R.id.tv_title_content)).getText().toString());
        RecyclerView rv = ChatFixture.list(chat.findViewById(R.id.fl_rv_content));
        Waits.until("the newest page", () -> ChatFixture.texts(rv, R.id.tv_content).size() == 10);
        // The ten newest, 第4条 to 第13条, in order with the oldest on top.
        assertEquals(messages(4, 13), ChatFixture.texts(rv, R.id.tv_content));
        assertEquals("0", f.server.last("/client_api/friend/chat_detail").get("lastid"));
        assertEquals(String.valueOf(f.friend.mid), f.server.last("/client_api/friend/chat_detail").get("id"));
        assertEquals("1001", f.server.last("/client_api/friend/chat_detail").get("class_type"));

        pullDown(chat);
        Waits.until("the older page", () -> ChatFixture.texts(rv, R.id.tv_content).size() == 13);
        assertEquals(messages(1, 13), ChatFixture.texts(rv, R.id.tv_content));
        // The next cursor is "4", the oldest message shown so far. That page brings the three
        // older messages, for 13 rows in all.
        assertEquals("4", f.server.last("/client_api/friend/chat_detail").get("lastid"));

        // Nothing older: the server gives the same cursor back and the history ends.
        pullDown(chat);
        Waits.until("the end", () -> "没有聊天记录了".equals(Waits.toast()));
        // The cursor is now "1", the very first message. The list stays at 13 rows.
        assertEquals("1", f.server.last("/client_api/friend/chat_detail").get("lastid"));
        assertEquals(13, ChatFixture.texts(rv, R.id.tv_content).size());
    }

    @Test
    public void aHistoryThatCannotLoadIsTold() {
        // A group chat whose group is gone.
        ChatDetailListReq req = new ChatDetailListReq("1002", "999", "老同学群");
        req.setToid("g999");
        req.setGroup_bid("0");
        ChatActivity chat = f.open(ChatActivity.class, new Intent(f.app, ChatActivity.class)
                .putExtra("chatDetailReq", JSONObject.toJSONString(req))).get();
        // A group chat shows 群管理 as the right-hand title even before its history loads.
        assertEquals("群管理", ((TextView) chat.findViewById(R.id.tv_title_right)).getText().toString());
        Waits.until("told", () -> "群聊不存在".equals(Waits.toast()));
        // After the failure the loading view is gone, not left spinning.
        assertEquals(View.GONE, chat.findViewById(R.id.ll_loading).getVisibility());
    }
}
