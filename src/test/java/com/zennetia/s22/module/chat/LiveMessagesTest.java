/*
 * The socket service runs under a Robolectric ServiceController, and setUp registers its binder so
 * MainActivity's bind reaches this same instance. serviceStarts plays the system's part, creating
 * and starting the service whenever a screen asks for it. Tests then send through the server and
 * watch the chat list, the open conversation, the popup bubble and the badge. Other tests open a
 * second socket with the same sid from a java.net.http client to bring up the logged-in-elsewhere
 * dialog. tearDown closes the screens, then the service's connection, then the other socket.
 */
package com.zennetia.s22.module.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.module.login.LoginActivity;
import com.zennetia.s22.module.socket.JWebSocketClient;
import com.zennetia.s22.module.socket.JWebSocketClientService;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.ui.MainActivity;
import com.zennetia.s22.util.base.SPUtils;

import org.junit.After;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.WebSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Live messages over the chat socket: the main screen sets it up, the heartbeat runs, pushes reach
 * the list, the open conversation and the bubble; logged in elsewhere → the dialog, reconnect or exit.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveMessagesTest {

    private ChatFixture f;
    /**
     * Built but not created; serviceStarts calls create() on the first start only.
     */
    private ServiceController<JWebSocketClientService> service;
    /**
     * Counts start commands; the count is also passed as each start's id.
     */
    private int starts = 0;

    @Before
    public void setUp() {
        f = new ChatFixture();
        service = Robolectric.buildService(JWebSocketClientService.class);
        // Any bindService for this component gets the service's own binder, so the activity talks
        // to the instance the test drives.
        shadowOf(f.app).setComponentNameAndServiceForBindService(
                new ComponentName(f.app, JWebSocketClientService.class), service.get().onBind(null));
    }

    @After
    public void tearDown() {
        f.close();
        service.get().closeConnect();
        if (otherSocket != null) otherSocket.abort();
    }

    /** The service started as the system starts it, once the screen asked for it; then its socket is open. */
    private void serviceStarts() {
        Waits.until("the service asked for", () -> shadowOf(f.app).peekNextStartedService() != null);
        assertEquals(JWebSocketClientService.class.getName(), shadowOf(f.app).getNextStartedService().getComponent().getClassName());
        // The screen's bind is recorded as a started service too. Clearing it keeps the next wait
        // from passing on a stale entry.
        shadowOf(f.app).clearStartedServices(); // binding is recorded as a start too
        // A reconnect asks for the service again, and must reach the same instance with a new
        // start id rather than a second create().
        if (starts++ == 0) service.create();
        service.startCommand(0, starts);
        // Done only once the server reports an open socket for my sid.
        Waits.until("the socket open", () -> f.server.chat.socket.isOpen(f.me.sid));
    }

    private ActivityController<MainActivity> connect() {
        ActivityController<MainActivity> main = f.open(MainActivity.class, null);
        serviceStarts();
        return main;
    }

    private static String bubble() {
        PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop != null && pop.isShowing() ? ((TextView) pop.getContentView().findViewById(R.id.tv)).getText().toString() : null;
    }

    @Test
    public void theMainScreenConnectsAndPushesReachTheListTheChatAndTheBubble() {
        ActivityController<MainActivity> controller = connect();
        // The config answer is what put the socket host and my sid into preferences.
        assertEquals(f.server.chat.socket.host, SPUtils.get(f.app, "DOMAIN_SOCKET"));
        assertEquals(f.me.sid, SPUtils.get(f.app, "SOCKET_SID"));
        assertEquals(f.me.token, f.server.last("/client_api/register/friend/config").get("token"));
        Waits.until("online", () -> f.server.last("/client_api/register/friend/online") != null);
        assertEquals(String.valueOf(f.me.vid), f.server.last("/client_api/register/friend/online").get("vid"));
        // The heartbeat every 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Waits.until("a heartbeat", () -> f.server.chat.socket.received(f.me.sid).contains("2{\"data\":\"\"}"));

        MainActivity main = controller.get();
        main.findViewById(R.id.tv_tab_chat).performClick();
        Waits.until("the chat list", () -> ChatFixture.list(main.findViewById(R.id.fl_main)) != null);
        RecyclerView list = ChatFixture.list(main.findViewById(R.id.fl_main));
        // The list's first (empty) answer lands before the push, or it would replace the reloaded rows.
        Waits.until("first list load", () -> !f.server.calls("/client_api/friend/notice_app_list").isEmpty());
        // The list request has been sent, but its answer may not have arrived. Half a second of
        // wall-clock time lets the empty answer land before the push.
        long settle = System.currentTimeMillis() + 500;
        Waits.until("first list landed", () -> System.currentTimeMillis() > settle);
        f.text(f.friend, f.me, "下班了吗");
        Waits.until("the new conversation in the list", () -> ChatFixture.texts(list, R.id.tv_content).contains("下班了吗"));
        // The first push creates the row with 1 unread. The second updates that same row, so the
        // list stays at one row with 2 unread.
        assertEquals("1", ChatFixture.texts(list, R.id.tv_num).get(0));
        f.text(f.friend, f.me, "到家了吗");
        Waits.until("the row updated", () -> ChatFixture.texts(list, R.id.tv_content).equals(List.of("到家了吗")));
        assertEquals("2", ChatFixture.texts(list, R.id.tv_num).get(0));
        assertEquals("收到小红的一条新消息", bubble());
        TextView badge = main.findViewById(R.id.tv_tab_chat_num);
        Waits.until("the badge", () -> "2".equals(badge.getText().toString()));

        // The conversation opened over the main screen: its pushes show in it, others raise the bubble.
        controller.pause().stop();
        ChatActivity chat = f.open(ChatActivity.class, ChatFixture.intentForChatWith(f.friend)).get();
        RecyclerView rows = ChatFixture.list(chat.findViewById(R.id.fl_rv_content));
        Waits.until("the history", () -> ChatFixture.texts(rows, R.id.tv_content).contains("下班了吗"));
        f.text(f.friend, f.me, "走吧");
        Waits.until("the push in the chat", () -> ChatFixture.texts(rows, R.id.tv_content).contains("走吧"));
        Users.User other = f.server.users.create("13800000003");
        other.name = "小明";
        f.text(other, f.me, "周末有空吗");
        // A message from someone other than the open chat's peer stays out of that chat's rows and
        // only raises the bubble naming the sender.
        Waits.until("the bubble", () -> "收到小明的一条新消息".equals(bubble()));
        assertFalse(ChatFixture.texts(rows, R.id.tv_content).contains("周末有空吗"));
    }

    @Test
    public void aGroupMessageShowsAsTheGroupsRowAndBubble() {
        // Group 7 has me and the friend as members. The push goes to it with class type "1002",
        // toid "g7" and id "7", and the row shows the group's name.
        f.server.seed.put("groups", JSONArray.parseArray("[{\"id\":7,\"name\":\"老同学\",\"head_img\":\"\",\"bid\":\"0\",\"members\":["
                + f.me.mid + "," + f.friend.mid + "]}]"));
        MainActivity main = connect().get();
        main.findViewById(R.id.tv_tab_chat).performClick();
        Waits.until("the chat list", () -> ChatFixture.list(main.findViewById(R.id.fl_main)) != null);
        RecyclerView list = ChatFixture.list(main.findViewById(R.id.fl_main));
        // The list's first (empty) answer lands before the push, or it would replace the reloaded rows.
        Waits.until("first list load", () -> !f.server.calls("/client_api/friend/notice_app_list").isEmpty());
        long settle = System.currentTimeMillis() + 500;
        Waits.until("first list landed", () -> System.currentTimeMillis() > settle);
        JSONObject content = new JSONObject();
        content.put("txt", "周六聚会");
        f.server.chat.send(f.friend, "1002", "g7", "7", 100, content, null);
        Waits.until("the group's row", () -> ChatFixture.texts(list, R.id.tv_name).equals(List.of("老同学")));
        assertEquals(List.of("周六聚会"), ChatFixture.texts(list, R.id.tv_content));
        assertEquals("老同学群收到一条新消息", bubble());
    }

    /** A send while the socket is closed gives up at once (it used to spin until the socket opened). */
    @Test
    public void sendingWhileTheSocketIsClosedReturnsAtOnce() throws Exception {
        connect();
        JWebSocketClient client = service.get().client;
        client.closeBlocking();
        Thread send = new Thread(() -> service.get().sendMsg("x"));
        send.start();
        // join waits one second at most; a thread still alive after that means sendMsg is waiting.
        send.join(1000);
        boolean waiting = send.isAlive();
        // Reconnecting releases a waiting send so the thread doesn't outlive the test.
        if (waiting) client.reconnectBlocking(); // ends a send that waits for the socket
        assertFalse("sendMsg waits for the socket to open", waiting);
        // "x" never reaches the server.
        assertFalse(f.server.chat.socket.received(f.me.sid).contains("x"));
    }

    /** The other device's client and socket, held while the test runs. */
    private HttpClient http;
    private WebSocket otherSocket;

    /** Another device of the same account: auth, then its own socket with the same sid. */
    private List<String> anotherDevice() throws Exception {
        http = HttpClient.newHttpClient();
        String auth = http.send(HttpRequest.newBuilder(URI.create("https://" + f.server.chat.socket.host + "/auth?token=" + f.me.token)).build(),
                HttpResponse.BodyHandlers.ofString()).body();
        String key = JSONObject.parseObject(auth).getJSONObject("data").getString("key");
        List<String> frames = new CopyOnWriteArrayList<>();
        otherSocket = http.newWebSocketBuilder().buildAsync(URI.create("wss://" + f.server.chat.socket.host + "/io?sid=" + f.me.sid + "&key=" + key),
                new WebSocket.Listener() {
                    @Override
                    public CompletionStage<?> onText(WebSocket ws, CharSequence data, boolean last) {
                        frames.add(data.toString());
                        // java.net.http delivers one message per request(1), so without this only
                        // the first frame would ever arrive.
                        ws.request(1);
                        return null;
                    }
                }).join();
        return frames;
    }

    private static Dialog kickOutDialog() {
        Waits.until("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的账号已在其他设备登录", ((TextView) dialog.findViewById(R.id.tv_content_update)).getText().toString());
        return dialog;
    }

    @Test
    public void loggedInElsewhereShowsTheDialogAndReconnectTakesTheSocketBack() throws Exception {
        connect();
        List<String> otherFrames = anotherDevice();
        Dialog dialog = kickOutDialog();
        assertEquals("重新连接", ((TextView) dialog.findViewById(R.id.btn_update)).getText().toString());
        // Closed, not reconnecting by itself: the other device keeps the session.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(otherFrames.isEmpty());

        // Tapping reconnect makes the screen ask for the service again, which serviceStarts
        // answers as the system would.
        dialog.findViewById(R.id.btn_update).performClick();
        serviceStarts();
        Waits.until("the other device told", () -> otherFrames.stream().anyMatch(s -> s.startsWith("1")));
        assertTrue(SPUtils.getBoolean(f.app, "IS_LOGIN"));
    }

    @Test
    public void loggedInElsewhereExitLogsOut() throws Exception {
        MainActivity main = connect().get();
        anotherDevice();
        // Exiting clears the login flag and the token, opens LoginActivity and leaves the service
        // with no client.
        kickOutDialog().findViewById(R.id.btn_cancle).performClick();
        assertFalse(SPUtils.getBoolean(f.app, "IS_LOGIN"));
        assertEquals("", SPUtils.get(f.app, "TOKEN"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(service.get().client);
    }
}
