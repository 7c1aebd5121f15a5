/*
 * Covers SystemMessageActivity's three tabs: new friends grouped by request state, recommended
 * groups to join, and notices. setUp builds the fake server and signs a user in with bid 3, which
 * the group test's seed is checked against. page() selects a tab and reads the fragment tagged "f"
 * plus its index. row() forces a layout so a position's view holder exists, and shown() returns
 * the list of whichever child page of the new-friends fragment is visible. What the screen sent is
 * checked through server.last and server.calls.
 */
package com.zennetia.s22.module.systemmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.module.addressboxnew.SearchYmCodeActivity;
import com.zennetia.s22.module.addressboxnew.Session;
import com.zennetia.s22.module.h5.PayH5Activity;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.ContactsApi;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.ui.MainActivity;
import com.zennetia.s22.util.base.DateYMUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** System messages, opened from the chat tab: new friends by state, recommended groups to join, notices and their detail. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {

    private AppServer server;
    private Users.User me;

    @Before
    public void setUp() {
        server = Session.server();
        me = Session.login(server, Session.user(server, "13800000001", "me"));
        // bid 3 matches two of the three seeded groups; the group with bid 4 must not be offered.
        me.bid = 3;
    }

    private SystemMessageActivity open() {
        return Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
    }

    /** The centre as the chat tab's "新的朋友" row opens it. */
    private static SystemMessageActivity fromChatTab() {
        // Opens the screen the way a user does, from the chat tab's new-friend row, and builds the
        // activity with the exact intent MainActivity started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_chat).performClick();
        Waits.until("the chat tab's head row", () -> main.findViewById(R.id.ll_new_friend) != null);
        main.findViewById(R.id.ll_new_friend).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SystemMessageActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SystemMessageActivity.class, next).setup().get();
    }

    private static Fragment page(SystemMessageActivity activity, int tab) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        // Idles the main looper for 100 ms so the tab switch and fragment attachment finish before
        // the lookup by tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.getSupportFragmentManager().findFragmentByTag("f" + tab);
    }

    private static View row(RecyclerView rv, int position) {
        // A fixed 480×2000 layout binds the visible holders. findViewHolderForAdapterPosition
        // returns null for a position that was not laid out, and the next step would then throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list of the new-friends page that is showing. */
    private static RecyclerView shown(Fragment friends) {
        // The new-friends fragment keeps its pages as child fragments and hides the inactive ones,
        // so the first one not hidden is the one on screen.
        for (Fragment f : friends.getChildFragmentManager().getFragments()) {
            if (!f.isHidden()) return f.getView().findViewById(R.id.recycler_view);
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void newFriendsByState() {
        Users.User amy = Session.user(server, "13800000002", "amy");
        Users.User bob = Session.user(server, "13800000003", "bob");
        // amy and bob both ask me to be a friend, then me accepts bob through addFriend, leaving
        // amy waiting and bob agreed.
        ContactsApi.request(server, amy, me);
        ContactsApi.request(server, bob, me);
        Session.postAs(server, me, "/client_api/friend/addFriend", "vid=" + me.vid + "&uid=" + bob.vid + "&add_type=1");
        SystemMessageActivity activity = fromChatTab();
        assertEquals("系统消息", ((TextView) activity.findViewById(R.id.tv_title_content)).getText().toString());
        // The title's right button leads to the search screen.
        activity.findViewById(R.id.ll_title_right).performClick();
        assertEquals(SearchYmCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Fragment friends = page(activity, 0);
        RecyclerView waiting = shown(friends);
        Waits.until("waiting", () -> waiting.getAdapter().getItemCount() == 1);
        assertEquals("amy", text(row(waiting, 0), R.id.tv));

        // rb_agree switches the child page, so the list is looked up again from the fragment now
        // showing.
        friends.getView().findViewById(R.id.rb_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView agreed = shown(friends);
        Waits.until("agreed", () -> agreed.getAdapter().getItemCount() == 1);
        assertEquals("bob", text(row(agreed, 0), R.id.tv));
        assertEquals("已同意", text(row(agreed, 0), R.id.tv_history));

        // Shown again, the waiting page reloads.
        int loads = server.calls("/client_api/friend/newFriends").size();
        // The call count taken just before lets the wait tell a fresh load from the earlier ones.
        friends.getView().findViewById(R.id.rb_undeal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Identity check: switching back shows the same waiting list again rather than a new page.
        assertTrue(shown(friends) == waiting);
        Waits.until("reloaded", () -> server.calls("/client_api/friend/newFriends").size() > loads);
    }

    @Test
    public void recommendedGroupsOfMyBrandToJoin() {
        // Group 5 is offered. Group 6 already has me as a member and group 7 has another bid, so
        // only one row is expected.
        server.seed.put("groups", JSONArray.parseArray("[{\"id\":5,\"name\":\"跑步群\",\"head_img\":\"\",\"bid\":3,\"members\":[]},"
                + "{\"id\":6,\"name\":\"已加入\",\"head_img\":\"\",\"bid\":3,\"members\":[" + me.mid + "]},"
                + "{\"id\":7,\"name\":\"别的品牌\",\"head_img\":\"\",\"bid\":4,\"members\":[]}]"));
        SystemMessageActivity activity = open();
        RecyclerView rv = page(activity, 1).getView().findViewById(R.id.recycler_view);
        Waits.until("groups", () -> rv.getAdapter().getItemCount() == 1);
        View row = row(rv, 0);
        assertEquals("跑步群", text(row, R.id.tv));
        assertEquals("申请加入", text(row, R.id.tv_agree));

        row.findViewById(R.id.tv_agree).performClick();
        // Joining removes the row from the list.
        Waits.until("joined", () -> rv.getAdapter().getItemCount() == 0);
        assertEquals("加群成功", Waits.toast());
        assertEquals("5", server.last("/client_api/register/friend/invite").get("group_id"));
        // The invite carries the group id and an empty pid.
        assertEquals("", server.last("/client_api/register/friend/invite").get("pid"));
    }

    @Test
    public void noticesAreReadInTheirDetail() {
        // Seconds since the epoch, a minute ago. The older notice is three days (3 × 86400 s)
        // earlier, and row 0 is expected to be the newer one.
        long sent = System.currentTimeMillis() / 1000 - 60;
        server.seed.put("system_messages", JSONArray.parseArray("[{\"id\":1,\"title\":\"旧通知\",\"introduce\":\"a\",\"content\":\"<p>old</p>\",\"add_time\":\"" + (sent - 86400 * 3) + "\"},"
                + "{\"id\":2,\"title\":\"版本更新\",\"introduce\":\"新功能上线\",\"content\":\"<p>new</p>\",\"add_time\":\"" + sent + "\"}]"));
        SystemMessageActivity activity = open();
        RecyclerView rv = page(activity, 2).getView().findViewById(R.id.recycler_view);
        Waits.until("notices", () -> rv.getAdapter().getItemCount() == 2);
        View row = row(rv, 0);
        assertEquals("版本更新", text(row, R.id.tv_title));
        assertEquals("新功能上线", text(row, R.id.tv_des));
        // add_time is in seconds while getChatLine takes milliseconds, hence sent × 1000.
        assertEquals(DateYMUtil.getChatLine(sent * 1000), text(row, R.id.tv_time));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_unread).getVisibility());
        // The page loads twice on opening (view created, then resumed): let the second answer land
        // first, or it would bring the unread mark back after the tap.
        Waits.until("second load sent", () -> server.calls("/client_api/normal/getSystemMessage").size() >= 2);
        // Waits.until polls until the wall clock passes half a second after the second request was
        // seen.
        long settle = System.currentTimeMillis() + 500;
        Waits.until("second load landed", () -> System.currentTimeMillis() > settle);
        // Fetched again because the reload may have rebound position 0 to a different view.
        row = row(rv, 0);

        row.performClick();
        // peekNextStartedActivity leaves the intent in the queue for getNextStartedActivity below.
        Waits.until("detail", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Waits.until("read mark gone", () -> row(rv, 0).findViewById(R.id.tv_unread).getVisibility() == View.INVISIBLE);
        // message_id 2 is the id of the tapped notice.
        assertEquals("2", server.last("/client_api/normal/getSystemMessageDetail").get("message_id"));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayH5Activity.class.getName(), detail.getComponent().getClassName());
        JSONObject h5 = JSONObject.parseObject(detail.getStringExtra("extraJumpH5"));
        assertEquals("<p>new</p>", h5.getString("url"));
        assertEquals("版本更新", h5.getString("title"));
        assertEquals("新功能上线", h5.getString("des"));
        // The detail passes the notice's HTML in url with the content flag set, alongside its
        // title and des.
        assertTrue(h5.getBooleanValue("content"));
    }
}
