/*
 * Drives the chat screen through sending texts against the fake server that ChatFixture starts,
 * and checks the row that appears, the fields of the send_notice request and the status the row
 * ends with. Each test builds a fresh fixture in setUp and closes it in tearDown. Each test opens
 * ChatActivity and waits for the history to load before it types, so the last row read afterwards
 * is the one the test produced. The assertions read status 1 as sending, 0 as sent and 2 as
 * failed.
 */
package com.zennetia.s22.module.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.http.bean.entity.ChatDetailListReq;
import com.zennetia.s22.http.bean.entity.item.ChatDetailItem;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.util.base.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import me.drakeet.multitype.MultiTypeAdapter;

/** Sending a text: shown at once, marked sent by the server's answer; emoji; the code's checks and a failed send. */
@RunWith(RobolectricTestRunner.class)
public class SendTextTest {

    /**
     * A new fixture for every test, giving each its own server, app, signed-in user and friend.
     */
    private ChatFixture f;

    @Before
    public void setUp() {
        f = new ChatFixture();
    }

    @After
    public void tearDown() {
        f.close();
    }

    private ChatActivity open(Intent intent) {
        ChatActivity chat = f.open(ChatActivity.class, intent).get();
        // Both conditions are needed: a recorded chat_detail request does not mean its reply has
        // been shown, so the test also waits for the loading view to go GONE.
        Waits.until("history loaded", () -> f.server.last("/client_api/friend/chat_detail") != null
                && chat.findViewById(R.id.ll_loading).getVisibility() == View.GONE);
        return chat;
    }

    private static RecyclerView rows(ChatActivity chat) {
        // ChatFixture.list finds the RecyclerView inside the content container.
        return ChatFixture.list(chat.findViewById(R.id.fl_rv_content));
    }

    /** The last row's message. */
    private static ChatDetailItem last(ChatActivity chat) {
        // Reads the adapter's backing list rather than the views, so it sees rows that are not
        // laid out yet; on an empty list get(-1) throws.
        List<?> items = ((MultiTypeAdapter) rows(chat).getAdapter()).getItems();
        return (ChatDetailItem) items.get(items.size() - 1);
    }

    private static View sendStatus(ChatActivity chat) {
        // The list is laid out first so that child views exist, and the last laid-out child stands
        // for the newest row.
        RecyclerView rv = ChatFixture.laidOut(rows(chat));
        return rv.getChildAt(rv.getChildCount() - 1).findViewById(R.id.iv_send_status);
    }

    private static void type(ChatActivity chat, String text) {
        // Taps closer than half a second to the last one are dropped (IOnSingleClickListener).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ((EditText) chat.findViewById(R.id.et)).setText(text);
        // The text is read from the box when this tap happens, so setText must come first.
        chat.findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void aTextShowsAtOnceAndIsMarkedSentByItsSendId() {
        // The friend opened through ChatFixture's intent, with the history wait done before
        // typing.
        ChatActivity chat = open(ChatFixture.intentForChatWith(f.friend));
        type(chat, "  你好  ");
        // Before any answer: my row, sending.
        ChatDetailItem mine = last(chat);
        // The row is added before the server answers. The text is trimmed of its spaces, position
        // 3 marks my own side, and status 1 means sending.
        assertEquals("你好", mine.getTxt());
        assertEquals(3, mine.getPosition());
        assertEquals(1, mine.getStatus());
        assertEquals(View.VISIBLE, sendStatus(chat).getVisibility());
        EditText et = chat.findViewById(R.id.et);
        // The box is emptied after the send and shows its hint again.
        assertEquals("", et.getText().toString());
        assertEquals("输入消息…", et.getHint().toString());

        Waits.until("sent", () -> last(chat).getStatus() == 0);
        assertEquals(View.GONE, sendStatus(chat).getVisibility());
        // Only one tv_content text is on screen, so the send added exactly one text row.
        assertEquals(Arrays.asList("你好"), ChatFixture.texts(rows(chat), R.id.tv_content));
        var call = f.server.last("/client_api/friend/send_notice");
        assertEquals(mine.getSendId(), call.get("send_id"));
        // Type 100 is a text, and class_type 1001 is the one-to-one class the intent carries. toid
        // is the friend's sid and group_id is the friend's mid.
        assertEquals("100", call.get("type"));
        assertEquals("你好", call.get("content"));
        assertEquals("1001", call.get("class_type"));
        assertEquals(f.friend.sid, call.get("toid"));
        assertEquals(String.valueOf(f.friend.mid), call.get("group_id"));
    }

    @Test
    public void aTextTheNetworkLosesIsToldAndMarkedFailed() {
        ChatActivity chat = open(ChatFixture.intentForChatWith(f.friend));
        // hold returns a latch, and the server keeps the send_notice reply back until it is
        // counted down, so the request stays in flight.
        CountDownLatch gate = f.server.hold("/client_api/friend/send_notice");
        type(chat, "你好");
        Waits.until("on its way", () -> f.server.last("/client_api/friend/send_notice") != null);
        // Cutting the requests while the reply is held fails the send on the app's side: the row
        // goes to status 2 and the network toast shows.
        AppServer.cutRequests();
        Waits.until("failed", () -> last(chat).getStatus() == 2);
        assertEquals("网络不佳，请重新再试", Waits.toast());
        // Releasing the latch lets the held server side finish before tearDown closes the fixture.
        gate.countDown();
    }

    @Test
    public void anEmojiFromTheServerListIsAddedToTheText() {
        // The list that /client_api/emoji serves, in this order.
        f.server.seed.put("emoji", JSONArray.parseArray("[\"😀\",\"😂\",\"👍\"]"));
        ChatActivity chat = open(ChatFixture.intentForChatWith(f.friend));
        // Opening the chat fetches the list once and stores it under SMILE_LIST.
        assertEquals(1, f.server.calls("/client_api/emoji").size());
        assertTrue(SPUtils.get(chat, "SMILE_LIST").contains("😂"));

        // Opens the smile panel, whose list uses the same order as the seed.
        chat.findViewById(R.id.ll_smile).performClick();
        RecyclerView smiles = chat.findViewById(R.id.rv_smile);
        assertEquals(View.VISIBLE, smiles.getVisibility());
        assertEquals(Arrays.asList("😀", "😂", "👍"), ChatFixture.texts(smiles, R.id.tv));
        ((EditText) chat.findViewById(R.id.et)).setText("好 ");
        smiles.getChildAt(1).findViewById(R.id.ll).performClick();
        assertEquals("好😂", ((EditText) chat.findViewById(R.id.et)).getText().toString());
        // No idle before this tap, unlike type(); it is the first tap on the send button in this
        // test.
        chat.findViewById(R.id.tv_send).performClick();
        Waits.until("sent", () -> f.server.last("/client_api/friend/send_notice") != null);
        assertEquals("好😂", f.server.last("/client_api/friend/send_notice").get("content"));

        // The next chat takes the list from SMILE_LIST.
        open(ChatFixture.intentForChatWith(f.friend));
        assertEquals(1, f.server.calls("/client_api/emoji").size());
    }

    @Test
    public void emptyTextIsRefusedAndLongTextCutTo200() {
        ChatActivity chat = open(ChatFixture.intentForChatWith(f.friend));
        type(chat, "   ");
        assertEquals("请输入发送内容", Waits.toast());
        // Of 250 characters, only the first 200 are sent.
        String longText = "字".repeat(250);
        type(chat, longText);
        Waits.until("sent", () -> f.server.last("/client_api/friend/send_notice") != null);
        assertEquals(1, f.server.calls("/client_api/friend/send_notice").size());
        assertEquals(longText.substring(0, 200), f.server.last("/client_api/friend/send_notice").get("content"));
    }

    @Test
    public void aRefusedSendIsToldAndMarkedFailed() {
        // A chat whose other side is no longer known to the server.
        ChatDetailListReq req = new ChatDetailListReq("1001", "404", "旧朋友");
        req.setToid("sid404");
        req.setGroup_bid("0");
        // The activity reads its chat from the chatDetailReq extra as a JSON string.
        ChatActivity chat = open(new Intent(f.app, ChatActivity.class).putExtra("chatDetailReq", JSONObject.toJSONString(req)));
        type(chat, "还在吗");
        Waits.until("failed", () -> last(chat).getStatus() == 2);
        // A server refusal shows the server's message, not the network toast.
        assertEquals("该用户不存在", Waits.toast());
        View status = sendStatus(chat);
        assertEquals(View.VISIBLE, status.getVisibility());
        // A failed row keeps its status view visible and switches it to the retry image.
        assertEquals(R.mipmap.ic_chatting_item_msg_send_retry, shadowOf(((ImageView) status).getDrawable()).getCreatedFromResId());
    }
}
