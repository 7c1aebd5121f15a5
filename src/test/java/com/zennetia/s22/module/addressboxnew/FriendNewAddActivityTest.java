/*
 * Builds the new-friends screen over two pending requests. Its tab pages are pending requests,
 * agreed history and refused history. The test agrees to one request and refuses the other on the
 * pending page, then finds each in its history page. A second test handles the request straight on
 * the server first, so the screen's agree is refused and the row stays.
 */
package com.zennetia.s22.module.addressboxnew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.ContactsApi;
import com.zennetia.s22.server.Users;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** New friends: agree to or refuse a request, then find it in the agreed or refused history. */
@RunWith(RobolectricTestRunner.class)
public class FriendNewAddActivityTest {

    /**
     * Recreated in setUp for each test, so the requests seeded by one test never reach another.
     */
    private AppServer server;
    private Users.User me;

    @Before
    public void setUp() {
        server = Session.server();
        me = Session.login(server, Session.user(server, "13800000001", "me"));
    }

    /** The list of the page shown, laid out so its rows exist. */
    static RecyclerView page(FriendNewAddActivity activity, int tab) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        // Selecting a tab and idling 100 milliseconds lets the pager create and attach that page
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Pages are found by the tag "f" plus their index. If the page was not created yet this is
        // null and the next line throws.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("f" + tab);
        RecyclerView rv = page.getView().findViewById(R.id.recycler_view);
        return rv;
    }

    static String row(RecyclerView rv, int position, int id) {
        // Lays out before reading, so the row at position exists even after the list has changed.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void agreeAndRefuseMoveRequestsToTheirHistory() {
        Users.User amy = Session.user(server, "13800000002", "amy");
        Users.User bob = Session.user(server, "13800000003", "bob");
        // amy asks first and bob second. bob is at position 0 below, so the most recent request is
        // listed first.
        ContactsApi.request(server, amy, me);
        ContactsApi.request(server, bob, me);
        FriendNewAddActivity activity = Robolectric.buildActivity(FriendNewAddActivity.class).setup().get();
        assertEquals("新的朋友", ((TextView) activity.findViewById(R.id.tv_title_content)).getText().toString());
        activity.findViewById(R.id.ll_title_right).performClick();
        assertEquals(SearchYmCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        RecyclerView pending = page(activity, 0);
        Waits.until("requests", () -> pending.getAdapter().getItemCount() == 2);
        assertEquals("bob", row(pending, 0, R.id.tv));
        // Agreeing on bob sends addFriend with bob's vid as uid and add_type "1", then removes his
        // row: 2 becomes 1.
        pending.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_agree).performClick();
        Waits.until("agreed", () -> pending.getAdapter().getItemCount() == 1);
        assertEquals("添加成功", Waits.toast());
        assertEquals(String.valueOf(bob.vid), server.last("/client_api/friend/addFriend").get("uid"));
        assertEquals("1", server.last("/client_api/friend/addFriend").get("add_type"));
        // Lays the list out again so the remaining row, amy, has a holder at position 0; the
        // returned text is not needed.
        row(pending, 0, R.id.tv);
        // Refusing amy empties the pending page.
        pending.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_disagree).performClick();
        Waits.until("refused", () -> pending.getAdapter().getItemCount() == 0);
        assertEquals("拒绝成功", Waits.toast());

        RecyclerView agreed = page(activity, 1);
        Waits.until("agreed history", () -> agreed.getAdapter().getItemCount() == 1);
        assertEquals("bob", row(agreed, 0, R.id.tv));
        assertEquals("已同意", row(agreed, 0, R.id.tv_history));
        // The agreed page asks getFriendHistory with type "1".
        assertEquals("1", server.last("/client_api/normal/getFriendHistory").get("type"));
        RecyclerView refused = page(activity, 2);
        Waits.until("refused history", () -> refused.getAdapter().getItemCount() == 1);
        assertEquals("amy", row(refused, 0, R.id.tv));
        assertEquals("已拒绝", row(refused, 0, R.id.tv_history));
    }

    @Test
    public void aRequestHandledOnAnotherPhoneIsRefused() {
        Users.User amy = Session.user(server, "13800000002", "amy");
        ContactsApi.request(server, amy, me);
        FriendNewAddActivity activity = Robolectric.buildActivity(FriendNewAddActivity.class).setup().get();
        RecyclerView pending = page(activity, 0);
        Waits.until("request", () -> pending.getAdapter().getItemCount() == 1);
        // Lays out the row before the request is handled elsewhere, so the holder clicked below is
        // the one already on screen.
        row(pending, 0, R.id.tv);
        Session.postAs(server, me, "/client_api/friend/addFriend", "vid=" + me.vid + "&uid=" + amy.vid + "&add_type=2");

        pending.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_agree).performClick();
        Waits.until("refused", () -> "好友申请不存在".equals(Waits.toast()));
        // The refused agree leaves the stale row in place, since nothing reloads the list.
        assertEquals(1, pending.getAdapter().getItemCount());
    }
}
