/*
 * Shared steps for the chat screen tests. The class extends ChatFixture, so server, app, me,
 * friend and open(Class, Intent) come from there, and its constructor makes the two users friends.
 * chatWith and chatIn build a ChatDetailListReq with class 1001 or 1002, and open puts it into the
 * chatDetailReq extra as JSON and waits for the history to load. The static helpers read rows
 * through a laid-out RecyclerView, or through its adapter's items.
 */
package com.zennetia.s22.module.chatdetail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.http.bean.entity.ChatDetailListReq;
import com.zennetia.s22.http.bean.entity.item.ChatDetailItem;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.module.chat.ChatFixture;
import com.zennetia.s22.server.ChatApi;
import com.zennetia.s22.server.Users;


import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/** The conversation screen's tests' common steps: ChatFixture's session and friend, befriended; chats opened as their callers open them. */
final class ChatScreen extends ChatFixture {

    ChatScreen() {
        // Friends, so the share and forward pickers (ContactsApi's friendships) list each other.
        com.zennetia.s22.server.ContactsApi.befriend(server, me, friend);
    }

    /** The one-to-one chat as the contact list opens it, history loaded. */
    ChatActivity chatWith(Users.User peer) {
        // Class 1001, with the peer's mid as the chat id, the peer's sid as toid and bid 0.
        ChatDetailListReq req = new ChatDetailListReq("1001", String.valueOf(peer.mid), peer.name);
        req.setToid(peer.sid);
        req.setGroup_bid("0");
        return open(req);
    }

    /** A group chat as the group list opens it, history loaded. */
    ChatActivity chatIn(ChatApi.Group g) {
        // Class 1002, with the group's id, sid and bid. A bid above zero is what leads to the
        // sendArticle call.
        ChatDetailListReq req = new ChatDetailListReq("1002", String.valueOf(g.id), g.name);
        req.setToid(g.sid);
        req.setGroup_bid(String.valueOf(g.bid));
        return open(req);
    }

    ChatActivity open(ChatDetailListReq req) {
        Intent intent = new Intent(app, ChatActivity.class).putExtra("chatDetailReq", JSONObject.toJSONString(req));
        ChatActivity chat = open(ChatActivity.class, intent).get();
        // Both the recorded request and the hidden loading view are needed before the rows can be
        // read.
        Waits.until("history loaded", () -> server.last("/client_api/friend/chat_detail") != null
                && chat.findViewById(R.id.ll_loading).getVisibility() == View.GONE);
        return chat;
    }

    static RecyclerView rows(Activity chat) {
        // The list is laid out so that child views exist for lastRow and for tests that tap rows.
        return laidOut(chat.findViewById(R.id.fl_rv_content).findViewById(R.id.recycler_view));
    }

    static List<ChatDetailItem> items(Activity chat) {
        List<ChatDetailItem> out = new ArrayList<>();
        // Every item is cast, so an adapter holding another type throws ClassCastException.
        for (Object o : ((MultiTypeAdapter) rows(chat).getAdapter()).getItems()) out.add((ChatDetailItem) o);
        return out;
    }

    static ChatDetailItem last(Activity chat) {
        List<ChatDetailItem> items = items(chat);
        // Throws on an empty list.
        return items.get(items.size() - 1);
    }

    /** The view of the last row. */
    static View lastRow(Activity chat) {
        RecyclerView rv = rows(chat);
        // The last laid-out child, taken as the newest row.
        return rv.getChildAt(rv.getChildCount() - 1);
    }

    /** Taps closer than half a second to the last one are dropped (IOnSingleClickListener). */
    static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
    }

    static String text(View root, int id) {
        // The view must be a TextView under root; otherwise this throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
