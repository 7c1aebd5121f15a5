/*
 * Builds the shared state every chat test starts from: a reset test server, two signed-in users,
 * and the preferences login writes, so the app runs as "me". open() records each activity
 * controller so that close() can destroy them all and then settle the app. Tests call close()
 * after each run so no screen from one test keeps receiving events in the next. text() sends a
 * message through the server's chat channel, and texts() lays a list out on a tall screen before
 * reading the rows.
 */
package com.zennetia.s22.module.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.bean.entity.ChatDetailListReq;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.util.base.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Chat tests' common steps (the conversation screen's ChatScreen adds its own): a logged-in user and a friend, a chat as its callers open it, the rows on screen. */
public class ChatFixture {
    public final AppServer server = AppServer.get();
    public final BaseApps app = BaseApps.getInstance();
    public final Users.User me;
    public final Users.User friend;
    /**
     * Every controller handed out by open(), in start order; close() destroys each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    public ChatFixture() {
        // (the reset settles what earlier tests left: requests on their way, screens on the bus)
        server.reset();
        SPUtils.put(app, "DOMAIN", server.base);
        me = server.users.create("13800000001");
        friend = server.users.create("13800000002");
        // The friend is named before any message is sent, because the rows and titles the tests
        // read show this name.
        friend.name = "小红";
        // Logged in, as login stores it.
        SPUtils.put(app, "TOKEN", server.users.signIn(me));
        // The friend gets a server session, but only my values go into preferences, so the app
        // acts as me alone.
        server.users.signIn(friend);
        SPUtils.put(app, "VID", String.valueOf(me.vid));
        SPUtils.put(app, "UID", String.valueOf(me.mid));
        SPUtils.put(app, "NICK_NAME", me.name);
        SPUtils.put(app, "AVATAR", "");
        SPUtils.putBoolean(app, "IS_LOGIN", true);
    }

    /** An activity started as its callers start it; destroyed by close(). */
    public <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** Destroys what open() started: the screens stop listening to the bus and the socket service. */
    public void close() {
        for (ActivityController<?> c : opened) c.destroy();
        AppServer.settleApp();
    }

    /** A text from one user to another, as sent through the server. */
    void text(Users.User from, Users.User to, String txt) {
        JSONObject content = new JSONObject();
        content.put("txt", txt);
        // Addressed with the "1001" class type, the recipient's sid and the recipient's mid as a
        // string, the same values intentForChatWith puts in the request.
        server.chat.send(from, "1001", to.sid, String.valueOf(to.mid), 100, content, null);
    }

    /** The chat with a friend as the contact and chat lists open it. */
    public static Intent intentForChatWith(Users.User peer) {
        // The peer's mid becomes the id, and its name becomes the group name, with its sid as toid
        // and group_bid "0". ChatTabTest checks the intent the chat list builds against the same
        // fields.
        ChatDetailListReq req = new ChatDetailListReq("1001", String.valueOf(peer.mid), peer.name);
        req.setToid(peer.sid);
        req.setGroup_bid("0");
        return new Intent(BaseApps.getInstance(), ChatActivity.class).putExtra("chatDetailReq", JSONObject.toJSONString(req));
    }

    /** Each row's text view with the given id, top to bottom, laid out as on a tall screen. */
    static List<String> texts(RecyclerView rv, int id) {
        laidOut(rv);
        List<String> out = new ArrayList<>();
        // Only attached children are read, so the 20000-pixel height from laidOut is what gets
        // every row of these tests bound. A row without the given view yields null.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(id);
            out.add(tv == null ? null : tv.getText().toString());
        }
        return out;
    }

    public static RecyclerView laidOut(RecyclerView rv) {
        // EXACTLY specs fix the size at 1080 by 20000 pixels no matter the parent, and layout()
        // then places it, so the RecyclerView binds its children with no real window.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    static RecyclerView list(View root) {
        return root.findViewById(R.id.recycler_view);
    }
}
