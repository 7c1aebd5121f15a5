/*
 * Tests the invite-friends screen reached from the manager screen's menu. Its fragment lists the
 * user's friends who are not members yet, each row with a check image. Rows are found by the name
 * they show, and their checked state is read from the drawable resource the image was made from.
 * Submitting sends the chosen mids to invite_batch, and the test then checks the group on the test
 * server. setUp puts one extra user into the group so that a friend who is already a member can be
 * shown to be left out.
 */
package com.zennetia.s22.module.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.module.group.fragment.GroupInviteFriendFragment;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.ContactsApi;
import com.zennetia.s22.server.GroupApi;
import com.zennetia.s22.server.Users;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Inviting friends who are not in the group yet: one, all, or none chosen. */
@RunWith(RobolectricTestRunner.class)
public class GroupInviteFriendTest {

    private AppServer server;
    private Users.User me;
    private Users.User li;
    private Users.User wang;
    private GroupApi.Group group;

    @Before
    public void setUp() {
        server = GroupTests.server();
        me = GroupTests.login(server, "13800000001", "小明");
        li = GroupTests.user(server, "13800000002", "李雷");
        wang = GroupTests.user(server, "13800000003", "王芳");
        Users.User zhao = GroupTests.user(server, "13800000004", "赵四");
        group = GroupApi.create(server, me, "读书会");
        GroupApi.join(group, zhao);
    }

    private void befriend(Users.User... others) {
        for (Users.User o : others) {
            ContactsApi.befriend(server, me, o);
        }
    }

    private GroupInviteFriendActivity openInvite() {
        return GroupTests.open(GroupInviteFriendActivity.class, GroupTests.menu(GroupTests.manager(group), "邀请好友"));
    }

    private static RecyclerView list(GroupInviteFriendActivity screen) {
        // The list lives in the fragment hosted in fl_invite_f_content, so it is reached through
        // the fragment manager rather than findViewById.
        return ((GroupInviteFriendFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_invite_f_content)).recycleView;
    }

    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // This reads only the child views attached to the RecyclerView, not the adapter, so rows
        // outside the laid-out area are not counted; with two friends, all of them fit.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv)).getText().toString());
        }
        return out;
    }

    private static View row(RecyclerView list, String name) {
        // The position of a name in names is its child index, so the same index fetches the row
        // view.
        return list.getChildAt(names(list).indexOf(name));
    }

    private static boolean checked(View row) {
        ImageView cb = row.findViewById(R.id.iv_cb);
        // A row counts as checked only when its image was created from R.mipmap.ic_l_checked. Any
        // other drawable counts as unchecked.
        return shadowOf(cb.getDrawable()).getCreatedFromResId() == R.mipmap.ic_l_checked;
    }

    @Test
    public void inviteTheChosenFriend() {
        // The user added to the group in setUp is fetched back by phone number, because setUp kept
        // it only in a local variable.
        Users.User zhao = server.users.byTel("13800000004");
        befriend(li, wang, zhao);
        GroupInviteFriendActivity screen = openInvite();
        RecyclerView list = list(screen);
        // The friends list loads asynchronously. Waiting for two rows out of three friends also
        // shows that the friend who is already a member was dropped.
        Waits.until("friends", () -> names(list).size() == 2);
        assertEquals(List.of("李雷", "王芳"), names(list)); // 赵四 is in the group already

        // The click goes to the row's ll layout, which toggles the row's check.
        row(list, "王芳").findViewById(R.id.ll).performClick();
        assertTrue(checked(row(list, "王芳")));
        assertFalse(checked(row(list, "李雷")));
        screen.findViewById(R.id.tv_submit).performClick();
        Waits.until("invited", screen::isFinishing);
        assertEquals("邀请成功", Waits.toast());
        // With one friend chosen, mids is a single mid with no commas.
        assertEquals(String.valueOf(wang.mid), server.last("/client_api/register/friend/invite_batch").get("mids"));
        // The invitation records who invited, and the friend who was not chosen stays outside the
        // group.
        assertEquals(me.mid, group.invitedBy(wang));
        assertFalse(group.isMember(li));
    }

    @Test
    public void chooseAllThenNone() {
        befriend(li, wang);
        GroupInviteFriendActivity screen = openInvite();
        RecyclerView list = list(screen);
        Waits.until("friends", () -> names(list).size() == 2);
        // tv_all works as a toggle: the first tap checks every row and the second unchecks every
        // row.
        screen.findViewById(R.id.tv_all).performClick();
        Waits.until("all checked", () -> checked(row(list, "李雷")) && checked(row(list, "王芳")));

        screen.findViewById(R.id.tv_all).performClick();
        Waits.until("none checked", () -> !checked(row(list, "李雷")) && !checked(row(list, "王芳")));
        screen.findViewById(R.id.tv_submit).performClick();
        // With nothing checked, submit is refused on the device and no request is sent.
        assertEquals("至少要选择一个好友", Waits.toast());
        assertNull(server.last("/client_api/register/friend/invite_batch"));

        screen.findViewById(R.id.tv_all).performClick();
        screen.findViewById(R.id.tv_submit).performClick();
        Waits.until("invited", screen::isFinishing);
        // Several mids are joined with commas in list order, so the two friends give li.mid, a
        // comma, then wang.mid.
        assertEquals(li.mid + "," + wang.mid, server.last("/client_api/register/friend/invite_batch").get("mids"));
        assertTrue(group.isMember(li) && group.isMember(wang));
    }

    @Test
    public void noFriendsToInviteSendsNothing() {
        GroupInviteFriendActivity screen = openInvite();
        // The test waits for the request first and then for an empty list, so the emptiness it
        // sees comes from the answer rather than from before loading.
        Waits.until("list", () -> server.last("/client_api/normal/getMyGroupNoFriend") != null);
        Waits.until("answer", () -> names(list(screen)).isEmpty());
        screen.findViewById(R.id.tv_submit).performClick();
        // With an empty list, submit does nothing at all: no toast, no request, and the screen
        // stays open.
        assertNull(ShadowToast.getLatestToast());
        assertNull(server.last("/client_api/register/friend/invite_batch"));
        assertFalse(screen.isFinishing());
    }
}
