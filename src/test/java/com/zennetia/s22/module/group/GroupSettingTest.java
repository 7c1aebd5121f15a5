/*
 * Drives the settings screen opened from the management screen's setting row. Native graphics are
 * on so a real PNG can be encoded for the picker. setUp creates a group owned by the logged-in
 * user and gives it a known picture URL on the server. Tests edit the name, limit and open switch,
 * optionally pick a picture whose upload must be answered first, submit, and read back the
 * server's group record. Local refusals are checked by toast and by the absence of a saveGroupInfo
 * call.
 */
package com.zennetia.s22.module.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.GroupApi;
import com.zennetia.s22.server.Users;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Group settings: picture, name, member limit and whether the group is open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupSettingTest {

    private AppServer server;
    private Users.User me;
    private GroupApi.Group group;

    @Before
    public void setUp() {
        server = GroupTests.server();
        me = GroupTests.login(server, "13800000001", "小明");
        group = GroupApi.create(server, me, "读书会");
        // A known old URL lets the second test show that saving without picking a picture keeps
        // it.
        group.set("head_img", server.base + "/pictures/old.jpg");
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the name field holds the loaded name, so every field shows the server's values
     * before a test edits them.
     */
    private GroupSettingActivity openSettings() {
        GroupManagerActivity manager = GroupTests.manager(group);
        manager.findViewById(R.id.ll_setting).performClick();
        // GroupTests.open checks that the recorded intent is for the settings screen before
        // building it.
        GroupSettingActivity screen = GroupTests.open(GroupSettingActivity.class, shadowOf(manager).getNextStartedActivity());
        Waits.until("settings", () -> "读书会".equals(text(screen, R.id.et_name)));
        return screen;
    }

    @Test
    public void changePictureNameLimitAndOpenness() throws Exception {
        GroupSettingActivity screen = openSettings();
        assertEquals("群设置", text(screen, R.id.tv_title_content));
        // The limit and switch show what the created group has on the server.
        assertEquals("500", text(screen, R.id.et));
        SwitchButton open = screen.findViewById(R.id.sb_focus);
        assertTrue(open.isChecked());

        GroupTests.openPicker(screen.findViewById(R.id.iv));
        GroupTests.pick(screen, GroupTests.pictureFile("setting.png", Color.GREEN, 30, 30));
        Waits.until("uploaded", () -> server.last("/client_api/friend/uploadSource") != null);
        assertEquals("setting.png", server.last("/client_api/friend/uploadSource").get("file"));
        // Only the upload call is observable, so the test waits a further half second of wall time
        // for its answer. This ensures the saved head_img is the uploaded file's URL.
        long answered = System.currentTimeMillis() + 500; // the upload's answer lands
        Waits.until("answer", () -> System.currentTimeMillis() > answered);
        type(screen, R.id.et_name, "读书会2群");
        type(screen, R.id.et, "200");
        open.setChecked(false);
        // Runs the switch animation to its end, so isChecked reads the settled state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the switch animates
        assertFalse(open.isChecked());
        screen.findViewById(R.id.tv_submit).performClick();
        Waits.until("saved", screen::isFinishing);
        assertEquals("读书会2群", group.get("name"));
        assertEquals(200, group.getInt("peoples"));
        assertEquals(0, group.getInt("is_open"));
        // The server stores the upload under /uploads with the file's own name.
        assertEquals(server.base + "/uploads/setting.png", group.get("head_img"));
    }

    /**
     * Local checks are refused in order: blank name, empty limit, a limit of 1, and a limit above
     * 2000, including one past int range. The server then refuses a limit below the member count,
     * and 2000 is accepted while the old picture is kept.
     */
    @Test
    public void keepsTheOldPictureAndChecksTheFields() {
        GroupApi.join(group, GroupTests.user(server, "13800000002", "李雷"));
        GroupApi.join(group, GroupTests.user(server, "13800000003", "王芳"));
        GroupSettingActivity screen = openSettings();
        // A single space counts as no name, so the name is trimmed before the check.
        type(screen, R.id.et_name, " ");
        screen.findViewById(R.id.tv_submit).performClick();
        // Read without waiting because local checks answer synchronously on the click.
        assertEquals("请输入群名称", Waits.toast());
        type(screen, R.id.et_name, "读书会");
        type(screen, R.id.et, "");
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入群人数上限人数", Waits.toast());
        type(screen, R.id.et, "1");
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals("群人数上限人数要大于1", Waits.toast());
        type(screen, R.id.et, "99999999999"); // digits only, past int range
        screen.findViewById(R.id.tv_submit).performClick();
        // The overflowing value gets the upper-bound message, not a parse failure.
        assertEquals("群人数上限不能超过2千", Waits.toast());
        type(screen, R.id.et, "2001");
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals("群人数上限不能超过2千", Waits.toast());
        // None of the local refusals reached the server.
        assertNull(server.last("/client_api/friend/saveGroupInfo"));

        // The owner plus two joined members make three, which is more than 2, so the server
        // refuses and the screen stays open.
        type(screen, R.id.et, "2"); // three members already
        screen.findViewById(R.id.tv_submit).performClick();
        Waits.until("refused", () -> "群人数上限不能少于现有人数".equals(Waits.toast()));
        assertFalse(screen.isFinishing());

        // 2000 is saved, so the upper bound is inclusive, and nothing was picked, so head_img is
        // unchanged.
        type(screen, R.id.et, "2000");
        screen.findViewById(R.id.tv_submit).performClick();
        Waits.until("saved", screen::isFinishing);
        assertEquals(2000, group.getInt("peoples"));
        assertEquals(server.base + "/pictures/old.jpg", group.get("head_img"));
    }
}
