package com.zennetia.s22.module.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.base.NetworkRequest;
import com.zennetia.s22.http.bean.entity.ChatDetailListReq;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.util.base.RxBus;
import com.zennetia.s22.util.base.SPUtils;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Chat tests' common steps: a logged-in user and a friend, a chat as its callers open it, the rows on screen. */
final class ChatFixture {
    final AppServer server = AppServer.get();
    final BaseApps app = BaseApps.getInstance();
    final Users.User me;
    final Users.User friend;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    ChatFixture() {
        freshBus();
        settle();
        server.reset();
        SPUtils.put(app, "DOMAIN", server.base);
        me = server.users.create("13800000001");
        friend = server.users.create("13800000002");
        friend.name = "小红";
        // Logged in, as login stores it.
        SPUtils.put(app, "TOKEN", server.users.signIn(me));
        server.users.signIn(friend);
        SPUtils.put(app, "VID", String.valueOf(me.vid));
        SPUtils.put(app, "UID", String.valueOf(me.mid));
        SPUtils.put(app, "NICK_NAME", me.name);
        SPUtils.put(app, "AVATAR", "");
        SPUtils.putBoolean(app, "IS_LOGIN", true);
    }

    /**
     * Screens that earlier test classes left open stay subscribed to the app-wide RxBus (a static
     * singleton) and would answer this test's events, e.g. a reconnect: each test gets a new bus.
     */
    private static void freshBus() {
        try {
            Field instance = RxBus.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** An activity started as its callers start it; destroyed by close(). */
    <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** Destroys what open() started: the screens stop listening to the bus and the socket service. */
    void close() {
        for (ActivityController<?> c : opened) c.destroy();
        settle();
    }

    /**
     * Requests still on their way when a test ends (e.g. a main screen's socket set-up) would answer
     * into the next test, with its login: they are cancelled, and what already came back is run
     * while nobody is logged in.
     */
    private static void settle() {
        try {
            Field client = NetworkRequest.class.getDeclaredField("mOkHttpClient");
            client.setAccessible(true);
            if (client.get(null) != null) ((OkHttpClient) client.get(null)).dispatcher().cancelAll();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        SPUtils.putBoolean(BaseApps.getInstance(), "IS_LOGIN", false);
        SPUtils.put(BaseApps.getInstance(), "TOKEN", "");
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A text from one user to another, as sent through the server. */
    void text(Users.User from, Users.User to, String txt) {
        JSONObject content = new JSONObject();
        content.put("txt", txt);
        server.chat.send(from, "1001", to.sid, String.valueOf(to.mid), 100, content, null);
    }

    /** The chat with a friend as the contact and chat lists open it. */
    static Intent chatWith(Users.User peer) {
        ChatDetailListReq req = new ChatDetailListReq("1001", String.valueOf(peer.mid), peer.name);
        req.setToid(peer.sid);
        req.setGroup_bid("0");
        return new Intent(BaseApps.getInstance(), ChatActivity.class).putExtra("chatDetailReq", JSONObject.toJSONString(req));
    }

    /** Each row's text view with the given id, top to bottom, laid out as on a tall screen. */
    static List<String> texts(RecyclerView rv, int id) {
        laidOut(rv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(id);
            out.add(tv == null ? null : tv.getText().toString());
        }
        return out;
    }

    static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    static RecyclerView list(View root) {
        return root.findViewById(R.id.recycler_view);
    }
}
