package com.zennetia.s22.module.addressbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.module.addressboxnew.Session;
import com.zennetia.s22.module.group.GroupCreateActivity;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older address book, which no screen of the app hosts: its three group entries open the group
 * lists, and the list of groups I created offers to create one.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBoxFragmentTest {

    /**
     * Lays the list out at a fixed 480 by 2000 pixels so the RecyclerView creates its view
     * holders. findViewHolderForAdapterPosition returns null for a position that was not laid out,
     * so the position must fit in that height.
     */
    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void groupEntriesOpenTheGroupLists() {
        AppServer server = Session.server();
        Users.User me = Session.login(server, Session.user(server, "13800000001", "me"));
        // Both groups contain me, but only group 5 has me as leader. The type "1" list later shows
        // only group 5, so the server filters that type by leader.
        server.seed.put("groups", JSONArray.parseArray("[{\"id\":5,\"name\":\"我的群\",\"head_img\":\"\",\"bid\":3,\"leader\":" + me.mid + ",\"members\":[" + me.mid + "]},"
                + "{\"id\":6,\"name\":\"加入的群\",\"head_img\":\"\",\"bid\":3,\"leader\":99,\"members\":[" + me.mid + "]}]"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AddressBoxFragment()).commitNow();
        // Runs the work posted by the commit so the fragment's first request is sent before the
        // wait starts.
        shadowOf(Looper.getMainLooper()).idle();
        // Polls until the fake server has recorded the group list request; its type must be "4".
        Waits.until("groups below", () -> server.last("/client_api/friend/group_list") != null);
        assertEquals("4", server.last("/client_api/friend/group_list").get("type"));
        RecyclerView entries = host.findViewById(R.id.rv_group);
        String[] names = {"我创建的群", "我管理的群", "我加入的群"};
        for (int i = 0; i < names.length; i++) {
            View entry = row(entries, i);
            assertEquals(names[i], ((TextView) entry.findViewById(R.id.tv)).getText().toString());
            entry.findViewById(R.id.ll).performClick();
            Intent list = shadowOf(host).getNextStartedActivity();
            assertEquals(AddressBoxActivity.class.getName(), list.getComponent().getClassName());
            // Entry i starts the list with addressType i + 1, so the third entry (i = 2) sends
            // "3".
            assertEquals(String.valueOf(i + 1), list.getStringExtra("addressType"));
        }

        Intent created = new Intent(BaseApps.getInstance(), AddressBoxActivity.class).putExtra("addressType", "1");
        // setup() drives the activity through create, start and resume, so its first load is
        // already under way when the assertions run.
        AddressBoxActivity activity = Robolectric.buildActivity(AddressBoxActivity.class, created).setup().get();
        assertEquals("群聊列表", ((TextView) activity.findViewById(R.id.tv_title_content)).getText().toString());
        assertEquals("新建群聊", ((TextView) activity.findViewById(R.id.tv_title_right)).getText().toString());
        RecyclerView groups = activity.findViewById(R.id.recycler_view);
        Waits.until("my groups", () -> groups.getAdapter().getItemCount() == 1);
        assertEquals("1", server.last("/client_api/friend/group_list").get("type"));
        assertEquals("我的群", ((TextView) row(groups, 0).findViewById(R.id.tv_name)).getText().toString());
        // The title's right-hand button opens group creation.
        activity.findViewById(R.id.ll_title_right).performClick();
        assertEquals(GroupCreateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
