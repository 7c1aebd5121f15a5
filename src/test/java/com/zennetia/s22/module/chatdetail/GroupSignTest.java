/*
 * Drives a group chat's daily sign-in through the real ChatActivity against the fake server that
 * ChatScreen holds. setUp seeds the group, the sign reward and one goods row, each test opens the
 * chat and taps views, and dialog() reads whichever dialog fragment is showing. The main path
 * checks the sign dialog, the groupSign request, the signed dialog and its goods link, and then
 * that a second sign dialog has its button switched off. The other tests cover a group removed
 * before the tap and a one-to-one chat.
 */
package com.zennetia.s22.module.chatdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.module.h5.PayH5Activity;
import com.zennetia.s22.server.ChatApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A group's daily sign-in: the sign dialog, signing, the signed dialog, its goods; the code's error paths. */
@RunWith(RobolectricTestRunner.class)
public class GroupSignTest {

    /**
     * Built fresh in setUp and closed in tearDown, so no server state carries over between tests.
     */
    private ChatScreen f;
    /**
     * Owned by f.friend with f.me as a member; its id is what the groupSign request must carry.
     */
    private ChatApi.Group g;

    @Before
    public void setUp() {
        f = new ChatScreen();
        g = f.server.chat.addGroup("跑步群", 0, f.friend, f.me);
        // The sign flow reads these seeds back: "sign_integral" is the 5 in the tips before and
        // after signing, and "sign_goods" fills the signed dialog's goods list with its single
        // row.
        f.server.seed.put("sign_integral", "5");
        // fastjson's ordered constructor keeps the keys in insertion order.
        JSONObject goods = new JSONObject(true);
        goods.put("title", "跑鞋");
        goods.put("price", "¥199");
        goods.put("img", "");
        goods.put("url", "https://shop.example/shoe");
        f.server.seed.put("sign_goods", new JSONArray(Arrays.asList(goods)));
    }

    @After
    public void tearDown() {
        f.close();
    }

    /**
     * Idles the main looper so a just-posted dialog is shown. It returns the decor view of the
     * fragment tagged "dialog" only while that dialog is showing, and null otherwise, so
     * Waits.until can poll it.
     */
    private static View dialog(ChatActivity chat) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment d = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("dialog");
        return d == null || d.getDialog() == null || !d.getDialog().isShowing() ? null : d.getDialog().getWindow().getDecorView();
    }

    @Test
    public void signingInShowsTheSignedDialogAndItsGoods() {
        ChatActivity chat = f.chatIn(g);
        View sign = chat.findViewById(R.id.iv_group_sign);
        assertEquals(View.VISIBLE, sign.getVisibility());
        sign.performClick();
        Waits.until("sign dialog", () -> dialog(chat) != null);
        View d = dialog(chat);
        assertEquals("跑步群签到", ChatScreen.text(d, R.id.tv_title));
        assertEquals("已连续签到0天", ChatScreen.text(d, R.id.tv_days));
        assertEquals("签到可得5贡献值", ChatScreen.text(d, R.id.tv_tips));
        assertEquals("立即签到", ChatScreen.text(d, R.id.tv_sign));
        d.findViewById(R.id.tv_sign).performClick();

        // The sign and signed dialogs share the "dialog" tag, so the wait also needs tv_confirm;
        // otherwise it would pass while the sign dialog is still up.
        Waits.until("signed dialog", () -> dialog(chat) != null && dialog(chat).findViewById(R.id.tv_confirm) != null);
        assertEquals(String.valueOf(g.id), f.server.last("/client_api/groupSign").get("group_id"));
        View signed = dialog(chat);
        assertEquals("已连续签到1天", ChatScreen.text(signed, R.id.tv_days));
        assertEquals("获得5贡献值", ChatScreen.text(signed, R.id.tv_tips));
        // A goods row opens its page.
        RecyclerView goods = ChatScreen.laidOut(signed.findViewById(R.id.rv_goods));
        goods.getChildAt(0).findViewById(R.id.ll).performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(PayH5Activity.class.getName(), next.getComponent().getClassName());
        // The extra holds a JSON string, and its url is the seeded goods url.
        assertEquals("https://shop.example/shoe", JSONObject.parseObject(next.getStringExtra("extraJumpH5")).getString("url"));

        // Signed today: the button is off.
        signed.findViewById(R.id.tv_confirm).performClick();
        // Taps the same sign icon again after the signed dialog has been confirmed away.
        sign.performClick();
        // Requiring tv_sign tells the fresh sign dialog apart from the signed dialog that may
        // still be closing.
        Waits.until("sign dialog", () -> dialog(chat) != null && dialog(chat).findViewById(R.id.tv_sign) != null);
        assertEquals("今日已签到", ChatScreen.text(dialog(chat), R.id.tv_sign));
        assertFalse(dialog(chat).findViewById(R.id.tv_sign).isEnabled());
    }

    @Test
    public void aSignFailureIsTold() {
        ChatActivity chat = f.chatIn(g);
        // The group is gone when I tap sign.
        f.server.chat.removeGroup(g.id);
        chat.findViewById(R.id.iv_group_sign).performClick();
        // With the group gone the sign request fails, and the failure is reported by toast only.
        Waits.until("told", () -> "数据加载超时".equals(Waits.toast()));
        // No dialog of either kind opens after a failed request.
        assertTrue(dialog(chat) == null);
    }

    @Test
    public void aOneToOneChatHasNoSignIn() {
        ChatActivity chat = f.chatWith(f.friend);
        // Outside groups the sign icon is not shown at all.
        assertEquals(View.GONE, chat.findViewById(R.id.iv_group_sign).getVisibility());
    }
}
