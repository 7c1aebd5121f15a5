/*
 * Creates groups through the create screen against the test server. Picking a picture uploads it
 * at once, tapping create sends the name, and the test then inspects the created group, the
 * decoded uploaded image and the recorded requests. The second test shows the name is checked on
 * the device before any request and that the picture is optional. Native graphics mode makes the
 * bitmaps real, so the upload can be decoded and its pixels read.
 */
package com.zennetia.s22.module.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;

import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.GroupApi;
import com.zennetia.s22.server.MineApi;
import com.zennetia.s22.server.Users;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Creating a group with a name and a picture (the chat tab's "+" menu opens the screen with no extras). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupCreateTest {

    private AppServer server;
    private Users.User me;

    @Before
    public void setUp() {
        server = GroupTests.server();
        me = GroupTests.login(server, "13800000001", "小明");
    }

    @Test
    public void createWithNameAndPicture() throws Exception {
        GroupCreateActivity screen = GroupTests.start(GroupCreateActivity.class, null, null);
        GroupTests.openPicker(screen.findViewById(R.id.iv));
        File picked = GroupTests.pictureFile("head.png", Color.BLUE, 40, 30);
        GroupTests.pick(screen, picked);
        // The upload is sent as soon as the picture is picked, before create is tapped. This waits
        // for exactly one answered upload request.
        GroupTests.answered(server, "/client_api/photo/uploadImages", 1);
        // The upload carries the logged-in user's vid.
        assertEquals(String.valueOf(me.vid), server.last("/client_api/photo/uploadImages").get("vid"));

        ((EditText) screen.findViewById(R.id.et)).setText("  周末爬山群 ");
        screen.findViewById(R.id.tv_create).performClick();
        Waits.until("created", screen::isFinishing);
        GroupApi.Group group = GroupApi.groups(server).get(0);
        // The spaces around the typed name are trimmed before it is stored.
        assertEquals("周末爬山群", group.get("name"));
        // head_img holds the server's reference to the uploaded file, and MineApi.file turns it
        // back into its bytes.
        byte[] sent = MineApi.file(group.get("head_img"));
        Bitmap uploaded = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        assertEquals(40, uploaded.getWidth());
        // (20, 15) is the centre of the 40×30 picture. Lossy JPEG shifts colours slightly, hence
        // thresholds instead of an exact blue.
        int pixel = uploaded.getPixel(20, 15); // sent as JPEG: blue, near enough
        assertTrue(Color.blue(pixel) > 240 && Color.red(pixel) < 16 && Color.green(pixel) < 16);
        // The creator becomes the group's leader.
        assertEquals(me.mid, group.getInt("leader"));
    }

    @Test
    public void nameIsRequiredAndAPictureIsNot() throws Exception {
        GroupCreateActivity screen = GroupTests.start(GroupCreateActivity.class, null, null);
        GroupTests.openPicker(screen.findViewById(R.id.iv));
        // Cancelling the picker returns RESULT_CANCELED with no data, leaving the screen without a
        // picture.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        ((EditText) screen.findViewById(R.id.et)).setText("   ");
        screen.findViewById(R.id.tv_create).performClick();
        // A name of only spaces counts as empty and is refused on the device, so no editGroup
        // request goes out and the screen stays open.
        assertEquals("请输入群聊名称", Waits.toast());
        assertNull(server.last("/client_api/group/editGroup"));
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.et)).setText("读书会");
        screen.findViewById(R.id.tv_create).performClick();
        Waits.until("created", screen::isFinishing);
        assertNull(server.last("/client_api/photo/uploadImages"));
        // Without a picture, the create request leaves out head_img entirely rather than sending
        // an empty value.
        assertFalse("no picture: head_img left out", server.last("/client_api/group/editGroup").params.containsKey("head_img"));
        assertEquals("读书会", GroupApi.groups(server).get(0).get("name"));
    }
}
