/*
 * Drives the contacts tab inside MainActivity against a fake server where the test builds
 * friendships and friend requests with ContactsApi. The list starts with the new-friends row and
 * the groups row, then a letter header before the friends under each letter. A narrow side list
 * repeats the letters. Long-pressing a friend opens a delete popup at the touch point, and the "+"
 * popup starts the add, group, invite-code and scan screens. A scan result delivered to
 * MainActivity opens the invite screen only for an invite link.
 */
package com.zennetia.s22.module.addressboxnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.module.brand.BrandActivity;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.module.group.GroupCreateActivity;
import com.zennetia.s22.module.group.GroupInviteNumEnterActivity;
import com.zennetia.s22.module.scancode.CaptureCodeActivity;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.ContactsApi;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;


/**
 * The contacts tab: friends by letter under the new-friends and groups rows, opening a chat or a
 * card, deleting a friend, and the "+" menu with the scanner's invite links.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBoxNewFragmentTest {

    /**
     * A fresh server and logged-in user are created for every test in setUp, so no friendships
     * carry over between tests.
     */
    private AppServer server;
    private Users.User me;

    @Before
    public void setUp() {
        server = Session.server();
        me = Session.login(server, Session.user(server, "13800000001", "me"));
    }

    private MainActivity openTab() {
        // setup() brings MainActivity to resumed before the contacts tab is clicked; idling the
        // main looper lets the tab's fragment transaction and its first request run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_address).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** A view of the contacts tab (other tabs may use the same ids). */
    private static <T extends View> T view(MainActivity main, int id) {
        // Searches the attached fragments for the contacts tab itself, because a plain
        // findViewById on the activity could match another tab's view with the same id. It fails
        // with an AssertionError if the tab was never added.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddressBoxNewFragment) return f.getView().findViewById(id);
        }
        throw new AssertionError("no contacts tab");
    }

    private static RecyclerView list(MainActivity main) {
        RecyclerView rv = view(main, R.id.rv);
        // The list is 4000 pixels high, taller than the other helpers use, so all six rows of the
        // fullest test get view holders.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    private static String text(RecyclerView rv, int position) {
        // Expects the row at that position to be laid out already, as list() does; otherwise the
        // holder is null and this throws.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv)).getText().toString();
    }

    @Test
    public void friendsByLetterAndOpeningAChat() {
        Users.User bob = Session.user(server, "13800000002", "bob");
        Users.User amy = Session.user(server, "13800000003", "amy");
        ContactsApi.befriend(server, me, bob);
        ContactsApi.befriend(server, me, amy);
        // cat's request is pending and cat is not a friend, so cat only raises the count on the
        // new-friends row.
        ContactsApi.request(server, Session.user(server, "13800000004", "cat"), me);

        MainActivity main = openTab();
        // 6 rows: the two fixed rows, then for each of amy and bob a letter header and a name row.
        Waits.until("contacts", () -> ((RecyclerView) view(main, R.id.rv)).getAdapter().getItemCount() == 6);
        assertEquals(String.valueOf(me.vid), server.last("/client_api/friend/group_new_list").get("vid"));
        RecyclerView rv = list(main);
        assertEquals("通讯录", ((TextView) view(main, R.id.tv_address_chat_content)).getText().toString());
        assertEquals("新的朋友", text(rv, 0));
        assertEquals("1", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("群聊", text(rv, 1));
        // amy comes before bob even though she was befriended second, so the rows are ordered by
        // letter, not by when the friendship was made.
        assertEquals("A", text(rv, 2));
        assertEquals("amy", text(rv, 3));
        assertEquals("B", text(rv, 4));
        assertEquals("bob", text(rv, 5));

        RecyclerView index = view(main, R.id.rv_slide);
        // The side index gets its own 40-pixel-wide layout so its holders exist.
        index.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        index.layout(0, 0, 40, 2000);
        // One entry per letter header, so two letters give a count of 2, not four.
        assertEquals(2, index.getAdapter().getItemCount());
        assertEquals("A", text(index, 0));
        assertEquals("B", text(index, 1));

        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll).performClick();
        assertEquals(FriendNewAddActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll).performClick();
        assertEquals(AddressGroupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Row 5 is bob. Tapping his avatar opens his card for a result with request code 10002,
        // passing his vid as otherVid.
        rv.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.iv).performClick();
        ShadowActivity.IntentForResult card = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BrandActivity.class.getName(), card.intent.getComponent().getClassName());
        assertEquals(String.valueOf(bob.vid), card.intent.getStringExtra("otherVid"));
        assertEquals(10002, card.requestCode);
        // The card's start is also queued among the plain started activities; pulling it here
        // makes the next read return the chat and not the card.
        shadowOf(main).getNextStartedActivity();

        rv.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.ll).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat request travels as a JSON string. For a friend, id is bob's mid, toid comes
        // from ContactsApi.sid, and group_bid is "0".
        JSONObject req = JSONObject.parseObject(chat.getStringExtra("chatDetailReq"));
        assertEquals("1001", req.getString("class_type"));
        assertEquals(String.valueOf(bob.mid), req.getString("id"));
        assertEquals("bob", req.getString("group_name"));
        assertEquals(ContactsApi.sid(bob), req.getString("toid"));
        assertEquals("0", req.getString("group_bid"));
    }

    @Test
    public void shownAgainAfterTheMainScreenCameBackTheTabReloads() {
        ContactsApi.befriend(server, me, Session.user(server, "13800000002", "bob"));
        ContactsApi.request(server, Session.user(server, "13800000004", "cat"), me);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tv_tab_address).performClick();
        // 4 rows: the two fixed rows, the "B" header and bob.
        Waits.until("contacts", () -> ((RecyclerView) view(main, R.id.rv)).getAdapter().getItemCount() == 4);

        // to the chat tab, into a chat and back, then to the contacts again
        main.findViewById(R.id.tv_tab_chat).performClick();
        // Pausing and resuming MainActivity stands in for leaving a chat and coming back.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Counts the loads made so far. The wait then demands a newer load, so the test fails if
        // the tab only redisplays its old list.
        int loads = server.calls("/client_api/friend/group_new_list").size();
        main.findViewById(R.id.tv_tab_address).performClick();
        Waits.until("contacts again", () -> server.calls("/client_api/friend/group_new_list").size() > loads
                && ((RecyclerView) view(main, R.id.rv)).getAdapter().getItemCount() == 4);
        RecyclerView rv = list(main);
        assertEquals("新的朋友", text(rv, 0));
        assertEquals("1", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("bob", text(rv, 3));
    }

    private static PopupWindow popup() {
        // The popup is read from the application's shadow because the fragment's menus are not
        // tracked per activity.
        return shadowOf(BaseApps.getInstance()).getLatestPopupWindow();
    }

    @Test
    public void longPressDeletesAFriendWhereTheFingerIs() {
        Users.User bob = Session.user(server, "13800000002", "bob");
        Users.User amy = Session.user(server, "13800000003", "amy");
        ContactsApi.befriend(server, me, bob);
        ContactsApi.befriend(server, me, amy);
        MainActivity main = openTab();
        RecyclerView rv = view(main, R.id.rv);
        Waits.until("contacts", () -> rv.getAdapter().getItemCount() == 6);
        list(main);

        // The touch-down is dispatched before the long press so the screen can record where the
        // finger was. The popup must then sit at exactly x 120 and y 300.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 300, 0);
        main.dispatchTouchEvent(down);
        // Position 5 is bob; amy is at 3.
        rv.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.ll).performLongClick();
        PopupWindow menu = popup();
        assertTrue(menu.isShowing());
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) menu.getContentView().getRootView().getLayoutParams();
        assertEquals(120, at.x);
        assertEquals(300, at.y);
        LinearLayout rows = menu.getContentView().findViewById(R.id.ll_float_menu);
        assertEquals("删除", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_float_menu)).getText().toString());

        // The popup closes on the tap, before the delete request has been answered.
        rows.getChildAt(0).performClick();
        assertFalse(menu.isShowing());
        // After the delete the list drops bob's header and row: 6 becomes 4, leaving amy at
        // position 3.
        Waits.until("deleted", () -> "删除成功".equals(Waits.toast()) && rv.getAdapter().getItemCount() == 4);
        AppServer.Call call = server.last("/client_api/friend/delFriend");
        // The delete request sends my mid as from_id and bob's mid as to_id.
        assertEquals(String.valueOf(me.mid), call.get("from_id"));
        assertEquals(String.valueOf(bob.mid), call.get("to_id"));
        assertEquals("amy", text(list(main), 3));

        // amy deletes me on her phone first: the server refuses and the row stays until the list reloads.
        Session.postAs(server, amy, "/client_api/friend/delFriend", "from_id=" + amy.mid + "&to_id=" + me.mid);
        rv.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ll).performLongClick();
        ((LinearLayout) popup().getContentView().findViewById(R.id.ll_float_menu)).getChildAt(0).performClick();
        Waits.until("refused", () -> "对方不是你的好友".equals(Waits.toast()));
        assertEquals(4, rv.getAdapter().getItemCount());
    }

    @Test
    public void plusMenuOpensAddScanGroupAndInviteCode() {
        MainActivity main = openTab();
        ShadowActivity shadow = shadowOf(main);
        View plus = view(main, R.id.iv_address_chat_else);
        // Each entry pairs a popup row id with the screen it must start. The loop reopens the
        // popup every time because each tap closes it.
        Object[][] entries = {{R.id.ll_pop_add, SearchYmCodeActivity.class},
                {R.id.ll_pop_group, GroupCreateActivity.class}, {R.id.ll_pop_barcode, GroupInviteNumEnterActivity.class}};
        for (Object[] entry : entries) {
            plus.performClick();
            PopupWindow menu = popup();
            assertTrue(menu.isShowing());
            menu.getContentView().findViewById((Integer) entry[0]).performClick();
            assertFalse(menu.isShowing());
            // Peek leaves the intent queued so its inviteInfo extra can still be read;
            // getNextStartedActivity below then removes it before the next round.
            assertEquals(((Class<?>) entry[1]).getName(), shadow.peekNextStartedActivity().getComponent().getClassName());
            if (GroupInviteNumEnterActivity.class == entry[1]) {
                JSONObject info = JSONObject.parseObject(shadow.peekNextStartedActivity().getStringExtra("inviteInfo"));
                // The invite-code entry carries a fixed inviteInfo of id 1 and name "邀请码进群".
                assertEquals(1, info.getIntValue("id"));
                assertEquals("邀请码进群", info.getString("name"));
            }
            shadow.getNextStartedActivity();
        }

        // Scan: with the camera allowed, the scanner answers the main screen; an invite link opens the invite screen.
        shadowOf(BaseApps.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        plus.performClick();
        popup().getContentView().findViewById(R.id.ll_pop_scan).performClick();
        // The scanner may start only after a permission check, so the test polls for it rather
        // than asserting right away.
        Waits.until("scanner", () -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        assertEquals(CaptureCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner is started by MainActivity with REQUEST_SCAN, so its result reaches
        // MainActivity, not the contacts fragment.
        assertEquals(MainActivity.REQUEST_SCAN, scan.requestCode);

        shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", "just text"));
        shadow.getNextStartedActivity(); // the scanner
        // After the scanner's own start is drained, nothing else is queued: plain text opens no
        // screen.
        assertNull("not an invite link", shadow.getNextStartedActivity());
        String link = "https://m.example/hzs/abcd1234?from_type=2&vid=1002";
        // A link carrying from_type=2 and a vid is handed unchanged to the invite screen as
        // inviteCode.
        shadow.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", link));
        Intent invite = shadow.getNextStartedActivity();
        assertEquals(InviteFriendGroupActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(link, invite.getStringExtra("inviteCode"));
    }
}
