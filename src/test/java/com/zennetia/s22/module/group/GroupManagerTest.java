/*
 * Drives the group management screen under Robolectric against an in-process AppServer whose
 * stored state each test reads back. setUp resets the server and stores a login before every test,
 * so each test starts with one logged-in user and no groups. A test creates groups through
 * GroupApi and starts the screen with the intent a group chat builds. It then acts on views and
 * polls with Waits.until while the screen's requests are answered. Assertions check the screen,
 * the calls the server recorded and the server's group state.
 */
package com.zennetia.s22.module.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.suke.widget.SwitchButton;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.GroupApi;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.util.base.SPUtils;

import java.time.Duration;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Group management: the group's info, do-not-disturb, what managers and members see, quitting. */
@RunWith(RobolectricTestRunner.class)
public class GroupManagerTest {

    /**
     * Reset for each test by GroupTests.server(), so calls recorded by earlier tests are gone.
     */
    private AppServer server;
    /**
     * The stored login, so the screen's requests and the server's role checks concern this user.
     */
    private Users.User me;

    @Before
    public void setUp() {
        server = GroupTests.server();
        me = GroupTests.login(server, "13800000001", "小明");
    }

    /**
     * Sends a down and an up touch at (10, 10), 50 ms apart, so the view handles a tap through its
     * touch handling instead of performClick. The main looper then runs a second of queued work,
     * such as the switch's animation, before the test reads any state.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Throws NullPointerException if the id is not in the screen's layout.
     */
    private static int visibility(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    /**
     * The creator is the owner, so the manager, setting and invite rows all show. Each tap on the
     * switch flips three things: the DISTURB_LIST preference, the type sent to setDisturb ("1" on,
     * "0" off) and the server's own record.
     */
    @Test
    public void ownerSeesTheGroupAndTurnsDoNotDisturbOnAndOff() {
        GroupApi.Group group = GroupApi.create(server, me, "周末爬山群");
        // Set on the server before the screen opens, so the info it loads already carries the
        // description.
        group.set("sign", "每周六爬山");
        GroupManagerActivity screen = GroupTests.manager(group);
        assertEquals("ID：" + group.id(), ((TextView) screen.findViewById(R.id.tv_id)).getText().toString());
        assertEquals("群简介：每周六爬山", ((TextView) screen.findViewById(R.id.tv_des)).getText().toString());
        assertEquals(View.VISIBLE, visibility(screen, R.id.ll_manager));
        assertEquals(View.VISIBLE, visibility(screen, R.id.ll_setting));
        assertEquals(View.VISIBLE, visibility(screen, R.id.ll_invite));

        SwitchButton disturb = screen.findViewById(R.id.sb_disturb);
        assertFalse(disturb.isChecked());
        tap(disturb);
        // The preference is written after asynchronous work, so the test polls it instead of
        // asserting right away.
        Waits.until("disturb list", () -> SPUtils.get(BaseApps.getInstance(), "DISTURB_LIST").contains(group.sid()));
        assertEquals("1", server.last("/client_api/chat/setDisturb").get("type"));
        assertTrue(group.disturbs(me));

        tap(disturb);
        Waits.until("disturb list", () -> !SPUtils.get(BaseApps.getInstance(), "DISTURB_LIST").contains(group.sid()));
        assertEquals("0", server.last("/client_api/chat/setDisturb").get("type"));
        assertFalse(group.disturbs(me));
    }

    /**
     * A plain member sees no manager rows. Once made a manager while the screen is open, they see
     * the manager and setting rows after pause and resume, but the invite row stays hidden because
     * they are not the owner.
     */
    @Test
    public void membersSeeNoManagerRowsAndOnlyTheOwnerSetsTheInviteCode() {
        Users.User owner = GroupTests.user(server, "13800000002", "群主");
        GroupApi.Group group = GroupApi.create(server, owner, "读书会");
        GroupApi.join(group, me);
        ActivityController<GroupManagerActivity> controller =
                Robolectric.buildActivity(GroupManagerActivity.class, GroupTests.managerIntent(group)).setup();
        GroupManagerActivity screen = controller.get();
        TextView name = screen.findViewById(R.id.tv_name);
        // Waits for the loaded info, so the hidden manager row reflects the server's answer and
        // not the layout's default.
        Waits.until("group info", () -> "读书会".equals(name.getText().toString()));
        assertEquals(View.GONE, visibility(screen, R.id.ll_manager));

        group.makeManager(me, true); // made a manager meanwhile: seen when the screen comes back
        controller.pause().resume();
        // The rows change only after the reload on resume is answered, hence the wait.
        Waits.until("manager rows", () -> visibility(screen, R.id.ll_manager) == View.VISIBLE);
        assertEquals(View.VISIBLE, visibility(screen, R.id.ll_setting));
        assertEquals(View.GONE, visibility(screen, R.id.ll_invite));
    }

    /**
     * Cancelling the confirmation sends nothing. Confirming sends quit_group, finishes the screen
     * with RESULT_OK and removes the membership on the server.
     */
    @Test
    public void quitAsksFirstThenLeavesAndClosesTheChat() {
        Users.User owner = GroupTests.user(server, "13800000002", "群主");
        GroupApi.Group group = GroupApi.create(server, owner, "读书会");
        GroupApi.join(group, me);
        GroupManagerActivity screen = GroupTests.manager(group);

        screen.findViewById(R.id.ll_exit).performClick();
        // Robolectric keeps the most recently shown dialog, so reading it right after the click
        // finds the confirmation.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("退出群聊", ((TextView) dialog.findViewById(R.id.tv_content_update)).getText().toString());
        dialog.findViewById(R.id.btn_cancle).performClick();
        // A null last call proves that cancel sent no quit request at all.
        assertNull(server.last("/client_api/group/quit_group"));

        screen.findViewById(R.id.ll_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        // Finishing follows the server's answer, so the test polls isFinishing.
        Waits.until("quit", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertFalse(group.isMember(me));
    }

    /**
     * The owner's confirmed quit is refused by the server. The screen shows the server's text as a
     * toast, stays open, and the owner remains a member.
     */
    @Test
    public void theOwnerCannotQuit() {
        GroupApi.Group group = GroupApi.create(server, me, "读书会");
        GroupManagerActivity screen = GroupTests.manager(group);
        screen.findViewById(R.id.ll_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        Waits.until("answer", () -> "群主不能退出群聊".equals(Waits.toast()));
        // Read only after the toast has arrived, so the refusal has been fully handled.
        assertFalse(screen.isFinishing());
        assertTrue(group.isMember(me));
    }

    @Test
    public void aGroupThatIsGoneShowsTheServersAnswer() {
        GroupApi.Group group = GroupApi.create(server, me, "读书会");
        ((JSONArray) server.seed.get("groups")).remove(group.o); // dissolved meanwhile
        // Started without GroupTests.manager, which would wait for a group name that never loads.
        Robolectric.buildActivity(GroupManagerActivity.class, GroupTests.managerIntent(group)).setup();
        Waits.until("answer", () -> "群不存在".equals(Waits.toast()));
    }
}
