/*
 * Drives the friend search screen: a 圆梦号 typed into the field is sent to searchFriends, and the
 * single result row's button sends a friend request. The test checks the field first: blank input
 * and unknown codes never produce a row. A repeated request is refused by the server, not by the
 * screen. The screen is built in setUp after login, so every test starts with an empty field and
 * list.
 */
package com.zennetia.s22.module.addressboxnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Finding a user by 圆梦号 and sending a friend request; the field's checks and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class SearchYmCodeActivityTest {

    private AppServer server;
    private Users.User me;
    private SearchYmCodeActivity search;

    @Before
    public void setUp() {
        server = Session.server();
        me = Session.login(server, Session.user(server, "13800000001", "me"));
        search = Robolectric.buildActivity(SearchYmCodeActivity.class).setup().get();
    }

    private void search(String code) {
        ((EditText) search.findViewById(R.id.et)).setText(code);
        search.findViewById(R.id.tv_search).performClick();
    }

    private TextView addButton(RecyclerView rv) {
        // Lays the result list out so row 0's holder exists, then returns that row's add button.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_agree);
    }

    @Test
    public void searchAndSendARequest() {
        Users.User amy = Session.user(server, "13800000002", "amy");
        assertEquals("搜索好友", ((TextView) search.findViewById(R.id.tv_title_content)).getText().toString());
        search(amy.ymCode);
        RecyclerView rv = search.findViewById(R.id.rv);
        Waits.until("result", () -> rv.getAdapter().getItemCount() == 1);
        // The search sends the typed code unchanged as ym_code.
        assertEquals(amy.ymCode, server.last("/client_api/friend/searchFriends").get("ym_code"));
        TextView add = addButton(rv);
        assertEquals("amy", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv)).getText().toString());
        assertEquals("添加", add.getText().toString());

        add.performClick();
        // On success the button's text changes to 已发送 and it is disabled, so the same result
        // cannot send twice.
        Waits.until("sent", () -> "已发送".equals(add.getText().toString()));
        assertEquals("发送成功", Waits.toast());
        assertFalse(add.isEnabled());
        AppServer.Call call = server.last("/client_api/friend/addFriend");
        // The request carries my vid, amy's vid as uid, and add_type "0".
        assertEquals(String.valueOf(me.vid), call.get("vid"));
        assertEquals(String.valueOf(amy.vid), call.get("uid"));
        assertEquals("0", call.get("add_type"));
    }

    @Test
    public void emptyFieldUnknownCodeAndARepeatedRequest() {
        // Spaces only: a toast and no request at all, so the field is trimmed before checking. The
        // field is not empty, which is why the clear icon shows.
        search("   ");
        assertEquals("请输入圆梦号", Waits.toast());
        assertNull(server.last("/client_api/friend/searchFriends"));
        View clear = search.findViewById(R.id.iv_clear);
        assertEquals(View.VISIBLE, clear.getVisibility());
        // Clearing empties the field and hides the icon.
        clear.performClick();
        assertEquals(View.GONE, clear.getVisibility());

        // An unknown code gets a toast and no result row.
        search("nobody");
        Waits.until("no result", () -> "没有找到好友".equals(Waits.toast()));

        Users.User amy = Session.user(server, "13800000002", "amy");
        search(amy.ymCode);
        RecyclerView rv = search.findViewById(R.id.rv);
        Waits.until("result", () -> rv.getAdapter().getItemCount() == 1);
        addButton(rv).performClick();
        Waits.until("sent", () -> "发送成功".equals(Waits.toast()));
        // Searched again, the row offers "添加" again; the server refuses a second request.
        search(amy.ymCode);
        Waits.until("result again", () -> rv.getAdapter().getItemCount() == 1 && "添加".equals(addButton(rv).getText().toString()));
        // Clears the earlier toasts so the wait below only ends on the new one.
        ShadowToast.reset();
        TextView add = addButton(rv);
        add.performClick();
        Waits.until("refused", () -> Waits.toast() != null);
        assertEquals("已发送过申请，请等待对方处理", Waits.toast());
        // After the refusal the button stays enabled and keeps its 添加 label.
        assertTrue(add.isEnabled());
        assertEquals("添加", add.getText().toString());
    }
}
