/*
 * Drives the announcement and introduction screen against the test AppServer. A manager opens it
 * from the manager screen, waits for the loaded text, edits and saves; the test then reads the
 * stored group field and the recorded request. The two uses share one screen and differ by the
 * entry that opened it, shown in the title and in which field is saved. A plain member gets a
 * disabled field and a hidden save button. A manager demoted after loading gets the server's
 * refusal and stays on the screen.
 */
package com.zennetia.s22.module.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.GroupApi;
import com.zennetia.s22.server.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Editing the group's announcement and introduction; members only read them. */
@RunWith(RobolectricTestRunner.class)
public class GroupAnnounceSignTest {

    private AppServer server;
    private Users.User me;

    @Before
    public void setUp() {
        server = GroupTests.server();
        me = GroupTests.login(server, "13800000001", "小明");
    }

    /**
     * Also works for EditText ids, since EditText extends TextView.
     */
    private static String text(GroupAnnounceSignActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void managerEditsTheAnnouncement() {
        GroupApi.Group group = GroupApi.create(server, me, "读书会");
        group.set("annoucement", "周六读书");
        GroupManagerActivity manager = GroupTests.manager(group);
        GroupAnnounceSignActivity screen = GroupTests.open(GroupAnnounceSignActivity.class, GroupTests.menu(manager, "群公告"));
        assertEquals("群聊公告", text(screen, R.id.tv_title));
        // The text arrives from the server asynchronously, so the test waits instead of reading it
        // at once.
        Waits.until("announcement", () -> "周六读书".equals(text(screen, R.id.et)));
        // The counter shows length over limit: the 4-character announcement gives 4/40.
        assertEquals("4/40", text(screen, R.id.tv));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_edit).getVisibility());

        ((EditText) screen.findViewById(R.id.et)).setText(" 周六下午三点读书 ");
        // The counter counts the raw input, spaces included: 8 characters plus a leading and a
        // trailing space give 10/40.
        assertEquals("10/40", text(screen, R.id.tv));
        screen.findViewById(R.id.tv_edit).performClick();
        Waits.until("saved", screen::isFinishing);
        assertEquals("修改成功", Waits.toast());
        // The stored value has the surrounding spaces trimmed, unlike the counter.
        assertEquals("周六下午三点读书", group.get("annoucement"));
        // Saving the announcement never goes through sign_edit, the request the introduction uses.
        assertNull(server.last("/client_api/group/sign_edit"));
    }

    @Test
    public void managerEditsTheIntroduction() {
        GroupApi.Group group = GroupApi.create(server, me, "读书会");
        GroupManagerActivity manager = GroupTests.manager(group);
        manager.findViewById(R.id.ll_des).performClick();
        // The description row starts the screen with a plain startActivity, which the shadow
        // records for the test to open.
        GroupAnnounceSignActivity screen = GroupTests.open(GroupAnnounceSignActivity.class, shadowOf(manager).getNextStartedActivity());
        assertEquals("群简介", text(screen, R.id.tv_title));
        // Both must hold: the info request has been answered and the screen has shown the save
        // button that managers get.
        Waits.until("info", () -> server.last("/client_api/group/info") != null
                && screen.findViewById(R.id.tv_edit).getVisibility() == View.VISIBLE);
        ((EditText) screen.findViewById(R.id.et)).setText("爱读书的人");
        screen.findViewById(R.id.tv_edit).performClick();
        Waits.until("saved", screen::isFinishing);
        assertEquals("爱读书的人", group.get("sign"));
        assertEquals("爱读书的人", server.last("/client_api/group/sign_edit").get("sign"));
    }

    @Test
    public void membersOnlyReadAndARefusedEditStays() {
        Users.User owner = GroupTests.user(server, "13800000002", "群主");
        GroupApi.Group group = GroupApi.create(server, owner, "读书会");
        group.set("annoucement", "周六读书");
        GroupApi.join(group, me);
        GroupAnnounceSignActivity screen = GroupTests.open(GroupAnnounceSignActivity.class,
                GroupTests.menu(GroupTests.manager(group), "群公告"));
        Waits.until("announcement", () -> "周六读书".equals(text(screen, R.id.et)));
        // A plain member can read the announcement but the field is disabled and the save button
        // is hidden.
        assertFalse(screen.findViewById(R.id.et).isEnabled());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_edit).getVisibility());

        // The screen is reopened with the same intent after promotion, because the manager check
        // is made when the screen loads.
        group.makeManager(me, true);
        GroupAnnounceSignActivity editor = GroupTests.open(GroupAnnounceSignActivity.class, screen.getIntent());
        Waits.until("editable", () -> editor.findViewById(R.id.et).isEnabled());
        // The editor loaded as a manager, so its save button works, but the server now sees a
        // plain member and refuses.
        group.makeManager(me, false); // no longer a manager when saving
        ((EditText) editor.findViewById(R.id.et)).setText("改了");
        editor.findViewById(R.id.tv_edit).performClick();
        Waits.until("refused", () -> "没有权限".equals(Waits.toast()));
        // A refused save keeps the screen open and leaves the stored announcement unchanged.
        assertFalse(editor.isFinishing());
        assertEquals("周六读书", group.get("annoucement"));
    }
}
