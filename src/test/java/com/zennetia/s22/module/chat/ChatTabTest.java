/*
 * Opens MainActivity's chat tab after messages have already been sent through the server, then
 * reads the rows through ChatFixture. Each test builds a fresh fixture in setUp and closes it in
 * tearDown, which also destroys the MainActivity that openChatTab started. The tests go from what
 * a row shows to the intent, dialog or server call each tap produces, and check that the
 * new-friend count follows the statistics answer on both tabs.
 */
package com.zennetia.s22.module.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.http.bean.entity.ChatDetailListReq;
import com.zennetia.s22.module.addressboxnew.AddressBoxNewFragment;
import com.zennetia.s22.server.ContactsApi;
import com.zennetia.s22.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The chat tab: the conversations with their last message and unread count, opening and deleting one, new friends. */
@RunWith(RobolectricTestRunner.class)
public class ChatTabTest {

    private ChatFixture f;

    @Before
    public void setUp() {
        f = new ChatFixture();
    }

    @After
    public void tearDown() {
        f.close();
    }

    /**
     * Kept so a test can take MainActivity through its lifecycle again, as the delete test does to
     * force a reload.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity openChatTab() {
        controller = f.open(MainActivity.class, null);
        MainActivity main = controller.get();
        // The tab click brings in the chat fragment; its RecyclerView is not in fl_main until the
        // fragment's view exists, hence the wait.
        main.findViewById(R.id.tv_tab_chat).performClick();
        Waits.until("the chat list", () -> ChatFixture.list(main.findViewById(R.id.fl_main)) != null);
        return main;
    }

    @Test
    public void listsConversationsWithUnreadAndOpensOne() {
        // One message from me and two from the friend. The row shows the newest message, and the
        // unread count is 2 because only the friend's two are unread for me.
        f.text(f.me, f.friend, "在吗");
        f.text(f.friend, f.me, "在");
        f.text(f.friend, f.me, "晚上吃饭？");
        MainActivity main = openChatTab();
        RecyclerView rv = ChatFixture.list(main.findViewById(R.id.fl_main));
        Waits.until("the conversation", () -> ChatFixture.texts(rv, R.id.tv_name).contains("小红"));
        assertEquals(Arrays.asList("晚上吃饭？"), ChatFixture.texts(rv, R.id.tv_content));
        assertEquals(Arrays.asList("2"), ChatFixture.texts(rv, R.id.tv_num));
        TextView badge = main.findViewById(R.id.tv_tab_chat_num);
        Waits.until("the tab's unread badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        // Robolectric records the started activity instead of running it, so the chat intent is
        // read back with getNextStartedActivity.
        rv.getChildAt(0).findViewById(R.id.ll).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        ChatDetailListReq req = JSONObject.parseObject(next.getStringExtra("chatDetailReq"), ChatDetailListReq.class);
        assertEquals("1001", req.getClass_type());
        assertEquals(String.valueOf(f.friend.mid), req.getId());
        assertEquals(f.friend.sid, req.getToid());
        assertEquals("小红", req.getGroup_name());
        // The row is laid out again before reading, so the read picks up the unread count cleared
        // by the click.
        assertEquals("opened: read", View.GONE, ChatFixture.laidOut(rv).getChildAt(0).findViewById(R.id.tv_num).getVisibility());
    }

    @Test
    public void deletesAConversationAfterConfirming() {
        f.text(f.friend, f.me, "你好");
        MainActivity main = openChatTab();
        RecyclerView rv = ChatFixture.list(main.findViewById(R.id.fl_main));
        Waits.until("the conversation", () -> ChatFixture.texts(rv, R.id.tv_name).contains("小红"));

        // A long press only asks for confirmation; nothing is deleted until btn_update is tapped.
        rv.getChildAt(0).findViewById(R.id.ll).performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除该聊天吗？", ((TextView) confirm.findViewById(R.id.tv_content_update)).getText().toString());
        confirm.findViewById(R.id.btn_update).performClick();
        Waits.until("the row removed", () -> ChatFixture.texts(rv, R.id.tv_name).isEmpty());
        // The delete request names the chat by class type, with the friend as to_id and me as
        // from_id.
        assertEquals("1001", f.server.last("/client_api/friend/delChatList").get("class_type"));
        assertEquals(String.valueOf(f.friend.mid), f.server.last("/client_api/friend/delChatList").get("to_id"));
        assertEquals(String.valueOf(f.me.mid), f.server.last("/client_api/friend/delChatList").get("from_id"));

        // Gone for good: back on the main screen the list reloads without it.
        int lists = f.server.calls("/client_api/friend/notice_app_list").size();
        // Pause, stop, restart, start and resume replay what happens when the user comes back to
        // the main screen, and that return sends a fresh list request.
        controller.pause().stop().restart().start().resume();
        Waits.until("reloaded", () -> f.server.calls("/client_api/friend/notice_app_list").size() > lists);
        assertFalse(ChatFixture.texts(rv, R.id.tv_name).contains("小红"));
    }

    /** The "新的朋友" count of the statistics answer that choosing the chat or the contacts tab brings. */
    @Test
    public void newFriendCountShowsOnTheChatAndContactsRows() {
        // The friend sends me a friend request, so my new-friend count becomes 1.
        ContactsApi.request(f.server, f.friend, f.me);
        MainActivity main = openChatTab();
        TextView chatRow = main.findViewById(R.id.ll_new_friend).findViewById(R.id.tv_num);
        Waits.until("chat row", () -> "1".equals(chatRow.getText().toString()) && chatRow.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tv_tab_address).performClick();
        // Idling the main looper commits the tab's fragment transaction, so getFragments()
        // includes AddressBoxNewFragment.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView contacts = main.getSupportFragmentManager().getFragments().stream()
                .filter(t -> t instanceof AddressBoxNewFragment).findFirst().get().getView().findViewById(R.id.rv);
        Waits.until("contacts row", () -> ChatFixture.texts(contacts, R.id.tv_num).contains("1"));

        // A third user's request raises the count to 2. Each tab is selected again so that it asks
        // for the statistics anew before its row is read.
        ContactsApi.request(f.server, f.server.users.create("13800000003"), f.me);
        main.findViewById(R.id.tv_tab_chat).performClick();
        Waits.until("chat row: 2", () -> "2".equals(chatRow.getText().toString()));
        main.findViewById(R.id.tv_tab_address).performClick();
        Waits.until("contacts row: 2", () -> ChatFixture.texts(contacts, R.id.tv_num).contains("2"));
    }
}
