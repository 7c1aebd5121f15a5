/*
 * Seeds two groups, of which only group 5 has me as a member, and builds the my-groups screen. The
 * screen asks getUserIndex with my vid and myGroups with my ymCode, so the list holds only group
 * 5. Tapping the row starts ChatActivity with a chatDetailReq built from the group's id, name and
 * bid.
 */
package com.zennetia.s22.module.addressboxnew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My groups: the groups I am in, found by my 圆梦号, and opening a group chat. */
@RunWith(RobolectricTestRunner.class)
public class AddressGroupActivityTest {

    @Test
    public void myGroupsOpenTheirChat() {
        AppServer server = Session.server();
        Users.User me = Session.login(server, Session.user(server, "13800000001", "me"));
        server.seed.put("groups", JSONArray.parseArray("[{\"id\":5,\"name\":\"跑步群\",\"head_img\":\"\",\"bid\":3,\"members\":[" + me.mid + "]},"
                + "{\"id\":6,\"name\":\"别人的群\",\"head_img\":\"\",\"bid\":3,\"members\":[]}]"));
        AddressGroupActivity activity = Robolectric.buildActivity(AddressGroupActivity.class).setup().get();
        assertEquals("群聊", ((TextView) activity.findViewById(R.id.tv_title_content)).getText().toString());
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        // Count 1: group 6 has no members, so it is not one of my groups.
        Waits.until("groups", () -> rv.getAdapter().getItemCount() == 1);
        // Both lookups identify me: getUserIndex by vid and myGroups by ymCode.
        assertEquals(String.valueOf(me.vid), server.last("/client/square/visitor/getUserIndex").get("vid"));
        assertEquals(me.ymCode, server.last("/client_api/friend/myGroups").get("ym_code"));
        // Lays the list out so the first row's holder exists before it is read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("跑步群", ((TextView) row.findViewById(R.id.tv)).getText().toString());
        // The agree button in this row must stay hidden, since a group here needs no agreement.
        assertEquals(View.GONE, row.findViewById(R.id.tv_agree).getVisibility());

        row.findViewById(R.id.ll).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        JSONObject req = JSONObject.parseObject(chat.getStringExtra("chatDetailReq"));
        // For a group chat, id is the group id "5", toid is "g5", and group_bid is the seeded bid
        // 3.
        assertEquals("1002", req.getString("class_type"));
        assertEquals("5", req.getString("id"));
        assertEquals("跑步群", req.getString("group_name"));
        assertEquals("g5", req.getString("toid"));
        assertEquals("3", req.getString("group_bid"));
    }
}
