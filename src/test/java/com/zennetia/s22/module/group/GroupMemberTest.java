/*
 * Exercises the member list screen opened from the management screen's members row. Its tabs are
 * pager pages whose MemberFragment is tagged "f" plus the tab position. Each test sets group,
 * opens management and then this screen through GroupTests.menu, finds a tab's fragment and polls
 * its RecyclerView until the server's answer is bound. The row helpers read only attached
 * children, so they see what is laid out; the paging test reads the adapter count instead. Mute,
 * unmute and remove are checked both by the call parameters and by the server's group state.
 */
package com.zennetia.s22.module.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.module.group.fragment.MemberFragment;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.GroupApi;
import com.zennetia.s22.server.Users;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Group members: the active and muted tabs, searching by name, muting, unmuting and removing. */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberTest {

    private AppServer server;
    private Users.User me;
    /**
     * Assigned by each test before openMembers, which reads it.
     */
    private GroupApi.Group group;
    /**
     * Created in setUp, but a member only once a test joins them.
     */
    private Users.User li;
    private Users.User wang;

    @Before
    public void setUp() {
        server = GroupTests.server();
        me = GroupTests.login(server, "13800000001", "小明");
        li = GroupTests.user(server, "13800000002", "李雷");
        wang = GroupTests.user(server, "13800000003", "王芳");
    }

    /**
     * Goes through management and its menu row so this screen gets the intent its real caller
     * builds; it throws if the row started some other screen.
     */
    private GroupMemberActivity openMembers() {
        GroupManagerActivity manager = GroupTests.manager(group);
        return GroupTests.open(GroupMemberActivity.class, GroupTests.menu(manager, "群成员"));
    }

    /** The list of the tab at this position, once the pager made it (it keeps its pages in the activity). */
    private static RecyclerView list(GroupMemberActivity screen, int tab) {
        // The pager creates pages lazily, so the fragment is polled by tag until it exists.
        Waits.until("page " + tab, () -> screen.getSupportFragmentManager().findFragmentByTag("f" + tab) != null);
        return ((MemberFragment) screen.getSupportFragmentManager().findFragmentByTag("f" + tab)).recycleView;
    }

    /**
     * Covers only attached child views; when there are more rows than fit on screen, this is a
     * subset.
     */
    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }

    /**
     * Fails with the missing name instead of returning null, so a later findViewById does not
     * throw a bare NullPointerException.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + name);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * With the owner viewing, the list has three rows. The owner's row shows the manager badge and
     * today's join date, and other rows show the mute and remove actions. A search sends the
     * keyword and shows only the match, and clearing then searching again restores all three.
     */
    @Test
    public void ownerSeesTheMembersAndSearchesThem() {
        group = GroupApi.create(server, me, "读书会");
        GroupApi.join(group, li);
        GroupApi.join(group, wang);
        GroupMemberActivity screen = openMembers();
        RecyclerView active = list(screen, 0);
        Waits.until("members", () -> names(active).size() == 3);
        // The active tab asks for status "1", the same value the auth call sends to unmute.
        assertEquals("1", server.last("/client_api/group/members").get("status"));
        View mine = row(active, "小明");
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_manager).getVisibility());
        // The expected date comes from the device clock, so joining and checking must fall on the
        // same day.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "入群", text(mine, R.id.tv_date));
        View liRow = row(active, "李雷");
        assertEquals(View.GONE, liRow.findViewById(R.id.tv_manager).getVisibility());
        assertEquals("禁言", text(liRow, R.id.tv_status));
        assertEquals(View.VISIBLE, liRow.findViewById(R.id.tv_remove).getVisibility());

        ((EditText) screen.findViewById(R.id.et)).setText("王");
        // Typing alone shows the clear icon, before any search is sent.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_clear).getVisibility());
        screen.findViewById(R.id.tv_search).performClick();
        Waits.until("search", () -> names(active).equals(List.of("王芳")));
        assertEquals("王", server.last("/client_api/group/members").get("keyword"));

        screen.findViewById(R.id.iv_clear).performClick();
        // Clearing empties the field without searching; the next click searches again with an
        // empty keyword.
        assertEquals("", ((EditText) screen.findViewById(R.id.et)).getText().toString());
        screen.findViewById(R.id.tv_search).performClick();
        Waits.until("all again", () -> names(active).size() == 3);
    }

    /**
     * Muting moves the second member from the active tab to the muted tab, unmuting brings them
     * back, and removing takes the third member out. Each step is checked by its call's parameters
     * and by the server's state.
     */
    @Test
    public void muteUnmuteAndRemove() {
        group = GroupApi.create(server, me, "读书会");
        GroupApi.join(group, li);
        GroupApi.join(group, wang);
        GroupMemberActivity screen = openMembers();
        RecyclerView active = list(screen, 0);
        Waits.until("members", () -> names(active).size() == 3);

        row(active, "李雷").findViewById(R.id.tv_status).performClick();
        // Polls both the toast and the row, because the list refreshes only after the answer.
        Waits.until("muted", () -> "修改成功".equals(Waits.toast()) && !names(active).contains("李雷"));
        assertEquals("2", server.last("/client_api/group/auth").get("status"));
        // Here uid is the target member, whereas removeMember carries the target in remove_id and
        // the acting user in uid.
        assertEquals(String.valueOf(li.mid), server.last("/client_api/group/auth").get("uid"));
        assertTrue(group.isMuted(li));

        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView muted = list(screen, 1);
        Waits.until("muted tab", () -> names(muted).equals(List.of("李雷")));
        assertEquals("解禁", text(row(muted, "李雷"), R.id.tv_status));
        row(muted, "李雷").findViewById(R.id.tv_status).performClick();
        Waits.until("unmuted", () -> names(muted).isEmpty());
        assertEquals("1", server.last("/client_api/group/auth").get("status"));
        assertFalse(group.isMuted(li));

        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(0).select();
        // The active list must show the unmuted member again before a row can be found for
        // removal.
        Waits.until("active again", () -> names(active).contains("李雷"));
        row(active, "王芳").findViewById(R.id.tv_remove).performClick();
        Waits.until("removed", () -> "移除成功".equals(Waits.toast()) && !names(active).contains("王芳"));
        AppServer.Call call = server.last("/client_api/group/removeMember");
        assertEquals(String.valueOf(wang.mid), call.get("remove_id"));
        assertEquals(String.valueOf(me.mid), call.get("uid"));
        assertFalse(group.isMember(wang));
    }

    /**
     * 24 joined members plus the owner make 25 rows. The first page holds 20, and loading more
     * adds the remaining 5, giving 25.
     */
    @Test
    public void pullingUpAddsTheSecondPageOfMembers() {
        group = GroupApi.create(server, me, "读书会");
        // 10 + i keeps the last two digits of each tel in 10..33, so all 24 accounts are distinct.
        for (int i = 0; i < 24; i++) GroupApi.join(group, GroupTests.user(server, "139000000" + (10 + i), "成员" + i));
        GroupMemberActivity screen = openMembers();
        RecyclerView active = list(screen, 0);
        // Uses the adapter count because names() sees only the attached rows.
        Waits.until("first page", () -> active.getAdapter().getItemCount() == 20);
        ((MemberFragment) screen.getSupportFragmentManager().findFragmentByTag("f0")).mRefreshLayout.autoLoadMore();
        // Waits for any change, then asserts the exact count so that a wrong total fails showing
        // its value.
        Waits.until("second page", () -> active.getAdapter().getItemCount() != 20);
        assertEquals(25, active.getAdapter().getItemCount());
    }

    /**
     * As a manager who is not the owner, removing or muting the owner is refused by the server and
     * the row stays. After being demoted, the user sees neither action on another member's row.
     */
    @Test
    public void refusedChangesKeepTheRowAndMembersGetNoActions() {
        Users.User owner = GroupTests.user(server, "13800000004", "群主");
        group = GroupApi.create(server, owner, "读书会");
        // join returns the group, so makeManager can be chained on it.
        GroupApi.join(group, me).makeManager(me, true);
        GroupApi.join(group, li);
        GroupMemberActivity screen = openMembers();
        RecyclerView active = list(screen, 0);
        Waits.until("members", () -> names(active).size() == 3);
        row(active, "群主").findViewById(R.id.tv_remove).performClick();
        Waits.until("refused", () -> "不能移除群主".equals(Waits.toast()));
        assertTrue(names(active).contains("群主"));
        row(active, "群主").findViewById(R.id.tv_status).performClick();
        Waits.until("refused", () -> "不能禁言管理员".equals(Waits.toast()));
        assertTrue(names(active).contains("群主"));

        // The open screen is not refreshed after the demotion, so it is finished and a new one is
        // opened to read the plain member's view.
        group.makeManager(me, false);
        screen.finish();
        GroupMemberActivity plain = openMembers();
        RecyclerView rows = list(plain, 0);
        Waits.until("members", () -> names(rows).size() == 3);
        // A plain member sees no mute or remove action, even on another plain member's row.
        assertEquals(View.GONE, row(rows, "李雷").findViewById(R.id.tv_status).getVisibility());
        assertEquals(View.GONE, row(rows, "李雷").findViewById(R.id.tv_remove).getVisibility());
    }
}
