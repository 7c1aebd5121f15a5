/*
 * Long-presses message rows in ChatActivity and drives the popup menu and the share dialog that
 * its forward and pin options open. text() seeds messages on the fake server before a chat opens,
 * longPress() reads the option labels from the latest popup, choose() taps an option by the index
 * of its label, and tick() selects picker rows by their shown name. The tests then check the
 * clipboard, the send_notice_too and topGroupMessage requests, and the pin and announcement bars
 * above the chat. Each test builds and closes its own ChatScreen.
 */
package com.zennetia.s22.module.chatdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.module.group.GroupAnnounceSignActivity;
import com.zennetia.s22.server.ChatApi;
import com.zennetia.s22.server.Users;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Long-pressing a message: its menu, copy, forward to chats, pin in groups; the pinned item and the announcement bar. */
@RunWith(RobolectricTestRunner.class)
public class LongPressTest {

    private ChatScreen f;
    /**
     * A third signed-in user, so the forward picker offers a chat besides f.friend's.
     */
    private Users.User other;

    @Before
    public void setUp() {
        f = new ChatScreen();
        other = f.server.users.create("13800000003");
        other.name = "小蓝";
        f.server.users.signIn(other);
    }

    @After
    public void tearDown() {
        f.close();
    }

    /**
     * Seeds one message whose content is {"txt": txt}, always with message type 100 and a null
     * last argument. The sid and id decide which chat it lands in.
     */
    private void text(Users.User from, String toSid, String toId, String classType, String txt) {
        JSONObject c = new JSONObject();
        c.put("txt", txt);
        f.server.chat.send(from, classType, toSid, toId, 100, c, null);
    }

    /** Long-presses the last row's text; the menu's option names. */
    private static List<String> longPress(ChatActivity chat) {
        // The last row is pressed, so the most recently seeded message is the one the menu acts
        // on.
        ChatScreen.lastRow(chat).findViewById(R.id.tv_content).performLongClick();
        // The popup comes from the application's shadow as the latest one opened. Each menu cell's
        // last child is read as its label.
        ViewGroup menu = (ViewGroup) shadowOf(com.zennetia.s22.app.BaseApps.getInstance()).getLatestPopupWindow().getContentView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            ViewGroup cell = (ViewGroup) menu.getChildAt(i);
            names.add(((TextView) cell.getChildAt(cell.getChildCount() - 1)).getText().toString());
        }
        return names;
    }

    private static void choose(List<String> names, String name) {
        PopupWindow popup = shadowOf(com.zennetia.s22.app.BaseApps.getInstance()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView()).getChildAt(names.indexOf(name)).performClick();
        // Choosing any option must also dismiss the popup.
        assertFalse(popup.isShowing());
    }

    private static View dialog(ChatActivity chat) {
        shadowOf(Looper.getMainLooper()).idle();
        // Forward and pin both open the fragment tagged "shareDialog". Unlike the helper in
        // GroupSignTest there is no null check, so the dialog must already exist when this is
        // called.
        return ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("shareDialog")).getDialog().getWindow().getDecorView();
    }

    /** The picker's row named name, ticked. */
    private static void tick(View dialog, String name) {
        // The picker fills its rows asynchronously, so wait until the recycler inside
        // fl_share_content exists and holds items.
        Waits.until("rows", () -> {
            RecyclerView rv = dialog.findViewById(R.id.fl_share_content).findViewById(R.id.recycler_view);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0;
        });
        RecyclerView rv = ChatScreen.laidOut(dialog.findViewById(R.id.fl_share_content).findViewById(R.id.recycler_view));
        // Only laid-out children are searched, so the wanted row must be on screen.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (name.equals(ChatScreen.text(rv.getChildAt(i), R.id.tv))) {
                rv.getChildAt(i).findViewById(R.id.ll).performClick();
                return;
            }
        }
        // Fails loudly when no row has the name, rather than letting the test submit with nothing
        // ticked.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void aTextIsCopied() {
        text(f.friend, f.me.sid, String.valueOf(f.me.mid), "1001", "记一下 123456");
        ChatActivity chat = f.chatWith(f.friend);
        List<String> names = longPress(chat);
        // One-to-one: no pinning.
        assertEquals(List.of("转发", "复制"), names);
        choose(names, "复制");
        // Reads back the first item of the system clipboard's primary clip.
        ClipboardManager clipboard = (ClipboardManager) f.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("记一下 123456", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", Waits.toast());
    }

    @Test
    public void aMessageIsForwardedToTheChosenChats() {
        // Befriending, together with the message to the other user, puts that chat in the forward
        // picker.
        com.zennetia.s22.server.ContactsApi.befriend(f.server, f.me, other);
        text(f.me, other.sid, String.valueOf(other.mid), "1001", "在吗");
        // Seeded last, the friend's message is the one long-pressed and forwarded.
        text(f.friend, f.me.sid, String.valueOf(f.me.mid), "1001", "周末聚餐");
        ChatActivity chat = f.chatWith(f.friend);
        // The forward is expected to add exactly one row to this chat, its own copy.
        int before = ChatScreen.items(chat).size();
        List<String> names = longPress(chat);
        choose(names, "转发");
        View dialog = dialog(chat);
        tick(dialog, "小蓝");
        tick(dialog, "小红");
        dialog.findViewById(R.id.tv_submit).performClick();

        Waits.until("forwarded", () -> f.server.last("/client_api/friend/send_notice_too") != null
                && ChatScreen.items(chat).size() == before + 1);
        // A single request carries every target; toid joins their sids with commas.
        var call = f.server.last("/client_api/friend/send_notice_too");
        assertEquals("100", call.get("type"));
        assertEquals("周末聚餐", call.get("content"));
        assertEquals("1001", call.get("class_type"));
        // In the picker's order: the latest chat first.
        assertEquals(List.of(f.friend.sid, other.sid), List.of(call.get("toid").split(",")));
        // The copy sent into this chat shows here as mine.
        assertEquals(3, ChatScreen.last(chat).getPosition());
        assertEquals("周末聚餐", ChatScreen.last(chat).getTxt());
    }

    @Test
    public void aPinnedMessageAndTheAnnouncementShowAboveTheChat() {
        // f.me owns this group, which is why pinning is offered and succeeds here, unlike the
        // member-only group in aRefusedPinIsTold.
        ChatApi.Group g = f.server.chat.addGroup("读书会", 0, f.me, f.friend);
        g.o.put("annoucement", "周五晚八点线上分享");
        text(f.friend, g.sid, String.valueOf(g.id), "1002", "下期读《活着》");
        ChatActivity chat = f.chatIn(g);
        // Before anything is pinned only the announcement bar shows, fed by the group's stored
        // announcement.
        assertEquals(View.GONE, chat.findViewById(R.id.ll_top).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_announcement).getVisibility());

        List<String> names = longPress(chat);
        // In a group the menu gains a third option after forward and copy.
        assertEquals(List.of("转发", "复制", "置顶"), names);
        choose(names, "置顶");
        View dialog = dialog(chat);
        // The picker lists groups; ticking this one makes the request carry its id.
        tick(dialog, "读书会");
        dialog.findViewById(R.id.tv_submit).performClick();
        Waits.until("pinned", () -> "发送成功".equals(Waits.toast()));
        var call = f.server.last("/client_api/normal/topGroupMessage");
        assertEquals(String.valueOf(g.id), call.get("group_id"));
        // top_message travels as a JSON string, and its type and title come from the pressed
        // message.
        JSONObject top = JSONObject.parseObject(call.get("top_message"));
        assertEquals(100, top.getIntValue("type"));
        assertEquals("下期读《活着》", top.getString("title"));

        // The chat reloads and shows the pin.
        Waits.until("shown", () -> chat.findViewById(R.id.ll_top).getVisibility() == View.VISIBLE);
        assertEquals("下期读《活着》", ChatScreen.text(chat.findViewById(R.id.ll_top), R.id.tv_top_content));
        // The announcement opens the group's announcement page.
        chat.findViewById(R.id.marqueeView).performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupAnnounceSignActivity.class.getName(), next.getComponent().getClassName());
        JSONObject group = JSONObject.parseObject(next.getStringExtra("groupDetail"));
        assertEquals(String.valueOf(g.id), group.getString("id"));
        // The group detail passed on carries the group's id and type 1.
        assertEquals(1, group.getIntValue("type"));
        // Closing hides only the pin.
        chat.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, chat.findViewById(R.id.ll_top).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_announcement).getVisibility());
    }

    @Test
    public void aRefusedPinIsTold() {
        // I am a member, not the owner: there is no group I may pin in.
        ChatApi.Group g = f.server.chat.addGroup("读书会", 0, f.friend, f.me);
        text(f.friend, g.sid, String.valueOf(g.id), "1002", "下期读《活着》");
        ChatActivity chat = f.chatIn(g);
        choose(longPress(chat), "置顶");
        View dialog = dialog(chat);
        // With nothing ticked, submit is stopped on the device with a toast.
        dialog.findViewById(R.id.tv_submit).performClick();
        assertEquals("请至少选择一个", Waits.toast());
        // tv_all selects every row. With no group eligible, the request still goes out with
        // group_id "-1", and the server refuses it.
        dialog.findViewById(R.id.tv_all).performClick();
        dialog.findViewById(R.id.tv_submit).performClick();
        Waits.until("refused", () -> "发送失败".equals(Waits.toast()));
        assertEquals("-1", f.server.last("/client_api/normal/topGroupMessage").get("group_id"));
        // The refused pin leaves the group's stored top message empty.
        assertEquals("", g.topMessage());
    }
}
