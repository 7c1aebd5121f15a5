/*
 * Opens the invite screen with a scanned invite link, made from a fixed prefix plus a query.
 * from_type=2 with a vid shows a user and sends a friend request. from_type=1 with a group id and
 * a pid shows the group and joins it. The screen closes on success and stays open when the server
 * refuses. Group membership lives in the server's seed, which the join changes.
 */
package com.zennetia.s22.module.addressboxnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A scanned invite link: ask a user to be friends, or join a group; a group already joined is refused. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendGroupActivityTest {

    /**
     * The prefix ends in "?" so open() can append a bare query string.
     */
    private static final String LINK = "https://m.example/hzs/abcd1234?";
    private AppServer server;
    private Users.User me;
    /**
     * amy is created but not logged in; she is the user or group inviter named in the links.
     */
    private Users.User amy;

    @Before
    public void setUp() {
        server = Session.server();
        me = Session.login(server, Session.user(server, "13800000001", "me"));
        amy = Session.user(server, "13800000002", "amy");
    }

    private InviteFriendGroupActivity open(String query) {
        // The whole link, prefix plus query, goes in the inviteCode extra, just as the scanner
        // hands it over.
        Intent intent = new Intent(BaseApps.getInstance(), InviteFriendGroupActivity.class).putExtra("inviteCode", LINK + query);
        return Robolectric.buildActivity(InviteFriendGroupActivity.class, intent).setup().get();
    }

    private static String text(InviteFriendGroupActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void friendLinkSendsARequest() {
        // from_type=2 with amy's vid puts the screen in friend mode: the titles read 添加好友 and
        // 发送申请.
        InviteFriendGroupActivity invite = open("from_type=2&vid=" + amy.vid);
        assertEquals("添加好友", text(invite, R.id.tv_title_content));
        assertEquals("发送申请", text(invite, R.id.tv_save));
        Waits.until("user shown", () -> "amy".equals(text(invite, R.id.tv)));

        invite.findViewById(R.id.tv_save).performClick();
        // Success is shown by the activity finishing, and the wait polls for it.
        Waits.until("sent", invite::isFinishing);
        assertEquals("添加成功", Waits.toast());
        AppServer.Call call = server.last("/client_api/friend/addFriend");
        assertEquals(String.valueOf(amy.vid), call.get("uid"));
        // The request from a link sends add_type "0", unlike the "1" sent when agreeing to a
        // request.
        assertEquals("0", call.get("add_type"));
    }

    @Test
    public void groupLinkJoinsOnceOnly() {
        server.seed.put("groups", JSONArray.parseArray("[{\"id\":5,\"name\":\"跑步群\",\"head_img\":\"\",\"bid\":3,\"members\":[" + amy.mid + "]}]"));
        // from_type=1 names group 5 and, as pid, the mid of amy, who invites me.
        String query = "from_type=1&id=5&pid=" + amy.mid;
        InviteFriendGroupActivity invite = open(query);
        assertEquals("申请进群", text(invite, R.id.tv_title_content));
        assertEquals("申请加入", text(invite, R.id.tv_save));
        Waits.until("group shown", () -> "跑步群".equals(text(invite, R.id.tv)));
        // The group is fetched by id before it is shown.
        assertEquals("5", server.last("/client_api/group/info").get("id"));

        invite.findViewById(R.id.tv_save).performClick();
        Waits.until("joined", invite::isFinishing);
        assertEquals("进群成功", Waits.toast());
        assertEquals(String.valueOf(amy.mid), server.last("/client_api/register/friend/invite").get("pid"));
        // The join adds my mid to the seeded group's members on the server, and that is why the
        // second join below is refused.
        assertTrue(((JSONArray) server.seed.get("groups")).getJSONObject(0).getJSONArray("members").contains(me.mid));

        // A second screen with the same query reaches a server that already counts me as a member.
        InviteFriendGroupActivity again = open(query);
        again.findViewById(R.id.tv_save).performClick();
        Waits.until("refused", () -> "你已经在群里了".equals(Waits.toast()));
        // A refused join keeps the screen open.
        assertFalse(again.isFinishing());
    }
}
