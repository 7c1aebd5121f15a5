/*
 * Drives the complaint screen from two entry points: the management menu row, and a direct start
 * with a type 1 GroupBean. Each picked picture is uploaded at once and its URL kept. On submit,
 * the text, type, target id and the URLs are sent as a JSON array, which the test reads back from
 * GroupApi.complaints. Native graphics let the test decode the uploaded bytes to check which
 * picture sits in which slot.
 */
package com.zennetia.s22.module.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.entity.GroupBean;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.GroupApi;
import com.zennetia.s22.server.MineApi;
import com.zennetia.s22.server.Users;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Complaints and suggestions about a group (from its management) or a one-to-one chat, with up to two pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupSuggestTest {

    private AppServer server;
    private Users.User me;

    @Before
    public void setUp() {
        server = GroupTests.server();
        me = GroupTests.login(server, "13800000001", "小明");
    }

    /** Taps the grid's "add" cell (the last one) and answers the picker with this picture. */
    private static void addPicture(GroupSuggestActivity screen, String name, int color) throws Exception {
        RecyclerView grid = screen.findViewById(R.id.rv_group);
        // Idling lets the grid lay out after the last change, so the holder lookup does not return
        // null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the grid laid out again
        // With one picture added the count is 2, so the last position, 1, is the add cell.
        int last = grid.getAdapter().getItemCount() - 1;
        GroupTests.openPicker(grid.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.iv));
        GroupTests.pick(screen, GroupTests.pictureFile(name, color, 20, 20));
    }

    @Test
    public void complainAboutAGroupWithTwoPictures() throws Exception {
        GroupApi.Group group = GroupApi.create(server, me, "读书会");
        GroupSuggestActivity screen = GroupTests.open(GroupSuggestActivity.class, GroupTests.menu(GroupTests.manager(group), "投诉建议"));
        assertEquals("投诉建议", ((TextView) screen.findViewById(R.id.tv_title_content)).getText().toString());
        RecyclerView grid = screen.findViewById(R.id.rv_group);
        assertEquals(1, grid.getChildCount()); // the "add" cell

        addPicture(screen, "a.png", Color.RED);
        // The upload shows nothing on screen, so this waits for the call count and a settle time
        // before the next pick.
        GroupTests.answered(server, "/client_api/photo/uploadImages", 1);
        addPicture(screen, "b.png", Color.GREEN);
        GroupTests.answered(server, "/client_api/photo/uploadImages", 2);
        // With two pictures the add cell is dropped, leaving two children.
        Waits.until("grid full", () -> grid.getChildCount() == 2); // two pictures, no "add" cell

        ((EditText) screen.findViewById(R.id.et)).setText("群里有人发广告");
        // The counter shows characters typed out of 40; the seven-character text gives 7/40.
        assertEquals("7/40", ((TextView) screen.findViewById(R.id.tv)).getText().toString());
        screen.findViewById(R.id.tv_suggest_submit).performClick();
        Waits.until("sent", screen::isFinishing);
        assertEquals("提交成功", Waits.toast());
        GroupApi.Complaint complaint = GroupApi.complaints(server).get(0);
        assertEquals(String.valueOf(group.id()), complaint.id);
        // Type "0" marks a group complaint, with the group's id as its target.
        assertEquals("0", complaint.type);
        assertEquals("群里有人发广告", complaint.content);
        List<String> urls = JSON.parseArray(complaint.pictures, String.class);
        assertEquals(2, urls.size());
        for (int i = 0; i < 2; i++) { // each pick uploads the picture it added: red, then green
            byte[] sent = MineApi.file(urls.get(i));
            // (10, 10) is the centre of the 20 by 20 picture, and the thresholds leave room for
            // any re-encoding.
            int pixel = BitmapFactory.decodeByteArray(sent, 0, sent.length).getPixel(10, 10);
            assertTrue(i == 0 ? Color.red(pixel) > 240 && Color.green(pixel) < 16 : Color.green(pixel) > 240 && Color.red(pixel) < 16);
        }
    }

    @Test
    public void complainAboutAChatWithoutPictures() {
        Users.User other = GroupTests.user(server, "13800000002", "李雷");
        GroupBean bean = new GroupBean(); // as a one-to-one chat's "投诉建议" builds it
        bean.setType(1);
        bean.setId(String.valueOf(other.mid));
        GroupSuggestActivity screen = GroupTests.start(GroupSuggestActivity.class, "groupDetail", JSON.toJSONString(bean));
        ((EditText) screen.findViewById(R.id.et)).setText("  ");
        screen.findViewById(R.id.tv_suggest_submit).performClick();
        assertEquals("请输入您的投诉建议", Waits.toast());
        assertNull(server.last("/client_api/group/suggest"));
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.et)).setText("骚扰信息");
        screen.findViewById(R.id.tv_suggest_submit).performClick();
        Waits.until("sent", screen::isFinishing);
        GroupApi.Complaint complaint = GroupApi.complaints(server).get(0);
        assertEquals("1", complaint.type);
        assertEquals(String.valueOf(other.mid), complaint.id);
        // With no pictures the list is sent as an empty JSON array, and no upload call is made.
        assertEquals("[]", complaint.pictures);
        assertNull(server.last("/client_api/photo/uploadImages"));
    }
}

