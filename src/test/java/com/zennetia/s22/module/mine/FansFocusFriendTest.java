/*
 * Drives the fans, follows and friends list screen against the in-process AppServer. setUp signs
 * in one account and has a second account follow it. open starts the list activity with the same
 * JSON request the Mine tab's counters send. row and focus lay out the RecyclerView so that row 0
 * has a view before its follow label is read. The first test follows back, unfollows through the
 * confirmation dialog and sends a chat that the server records for the fan; the second changes
 * server state behind the screen and checks that a refused unfollow leaves the row as it was.
 */
package com.zennetia.s22.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.bean.entity.MineFanFocusFriendReq;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.MineApi;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.util.base.SPUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Fans, follows and friends: the list, following back, unfollowing after the confirmation, a chat that reaches them. */
@RunWith(RobolectricTestRunner.class)
public class FansFocusFriendTest {

    private AppServer server;
    private Users.User me;
    private Users.User fan;

    @Before
    public void setUp() {
        // Session.server must run before anything else here: it resets the shared server and waits
        // until the app has stored a domain, so every later request reaches this server.
        server = Session.server();
        me = Session.signIn(server, "13800000001");
        fan = server.users.create("13800000002");
        fan.brand = "优汇";
        // Only the fan follows me, not the other way round, so in the fans list the fan's row
        // starts out as "+关注".
        MineApi.of(fan).follows.add(me.vid);
    }

    /** As the Mine tab's counter tiles start it: "1" fans, "2" follows, "3" friends. */
    private FanFocusFriendActivity open(String type) {
        MineFanFocusFriendReq req = new MineFanFocusFriendReq();
        // The uid is read back from SP, where Session.signIn stored me.vid, so the request carries
        // the same value the app would send itself.
        req.setUid(SPUtils.get(BaseApps.getInstance(), "VID"));
        req.setType(type);
        Intent intent = new Intent(BaseApps.getInstance(), FanFocusFriendActivity.class)
                .putExtra("fanFocusItem", JSON.toJSONString(req));
        return Robolectric.buildActivity(FanFocusFriendActivity.class, intent).setup().get();
    }

    private static View row(FanFocusFriendActivity a, int position) {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // The measure and then the fixed 1080x4000 layout give the list bounds; until it is laid
        // out no view holder is bound and findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String focus(FanFocusFriendActivity a) {
        return ((TextView) row(a, 0).findViewById(R.id.tv_focus)).getText().toString();
    }

    @Test
    public void followBackUnfollowAndChat() {
        FanFocusFriendActivity a = open("1");
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // The adapter exists only once the list request has been answered, so the count has to be
        // awaited instead of read right away.
        Waits.until("fans", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        AppServer.Call list = server.last("/client_api/vcard/followFansList");
        assertEquals("1", list.get("type"));
        // The screen asks for pages of 20, and the type sent back is the "1" that open put into
        // the extra.
        assertEquals("20", list.get("limit"));
        assertEquals(fan.name, ((TextView) row(a, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("优汇", ((TextView) row(a, 0).findViewById(R.id.tv_des)).getText().toString());
        assertEquals("+关注", focus(a));

        row(a, 0).findViewById(R.id.tv_focus).performClick();
        Waits.until("followed", () -> "已关注".equals(focus(a)));
        // setFollow carries set "1" to follow; the unfollow below sends "2".
        assertEquals("1", server.last("/client_api/square/setFollow").get("set"));
        assertTrue(MineApi.of(me).follows.contains(fan.vid));

        row(a, 0).findViewById(R.id.tv_focus).performClick();
        // The second tap does not unfollow by itself: it only shows this confirmation, and
        // setFollow goes out after btn_update is clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定取消关注？", ((TextView) confirm.findViewById(R.id.tv_content_update)).getText().toString());
        confirm.findViewById(R.id.btn_update).performClick();
        Waits.until("unfollowed", () -> "+关注".equals(focus(a)));
        assertEquals("2", server.last("/client_api/square/setFollow").get("set"));
        assertFalse(MineApi.of(me).follows.contains(fan.vid));

        row(a, 0).findViewById(R.id.iv_contact).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        JSONObject req = JSONObject.parseObject(chat.getStringExtra("chatDetailReq"));
        // The chat is addressed by the fan's mid, not the vid that the follow calls use.
        assertEquals("1001", req.getString("class_type"));
        assertEquals(String.valueOf(fan.mid), req.getString("id"));

        // the chat reaches the fan: the server delivers my text into the fan's conversations
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class, chat).setup();
        Waits.until("history", () -> screen.get().findViewById(R.id.ll_loading).getVisibility() == View.GONE);
        // After the history has loaded, 600 ms of main-looper time lets the screen's delayed posts
        // run before the text is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Ui.type(screen.get().getWindow().getDecorView(), R.id.et, "你好");
        screen.get().findViewById(R.id.tv_send).performClick();
        // Delivery is checked on the server side, as a text match on the JSON of the fan's first
        // page of conversations.
        Waits.until("delivered", () -> server.chat.list(fan, 1).toJSONString().contains("\"show_content\":{\"txt\":\"你好\"}"));
        // The notice goes to the fan's sid, a third id that is separate from mid and vid.
        assertEquals(fan.sid, server.last("/client_api/friend/send_notice").get("toid"));
        screen.destroy();
    }

    @Test
    public void aRefusedChangeLeavesTheRow() {
        // With follows in both directions the fan counts as a friend, so the type "3" list holds
        // exactly this one row and shows "已关注".
        MineApi.of(me).follows.add(fan.vid);
        FanFocusFriendActivity a = open("3");
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        Waits.until("friends", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        assertEquals("已关注", focus(a));
        // unfollowed meanwhile on another device
        MineApi.of(me).follows.remove(fan.vid);
        row(a, 0).findViewById(R.id.tv_focus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        Waits.until("refused", () -> "尚未关注".equals(Waits.toast()));
        // After the refusal toast the label stays "已关注"; the row changes only when the server
        // accepts the change.
        assertEquals("已关注", focus(a));
    }
}
