/*
 * Checks the clipboard path. With a copied link on the clipboard, the chat screen asks getOutMedia
 * for the page, offers it in a dialog and clears the clip. Sending the page through the share
 * picker then posts send_notice_too and adds a link row. setUp seeds out_media with one page keyed
 * by the link and has the friend send a first message, so the share picker lists one chat. Dialogs
 * are found by fragment tag after idling the main looper, and a null from dialog() means none is
 * showing.
 */
package com.zennetia.s22.module.chatdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.module.chat.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A copied article link is offered for sharing when a screen comes to the front, and shared into chats. */
@RunWith(RobolectricTestRunner.class)
public class ClipboardShareTest {

    /**
     * The only link that out_media knows; any other link gets no page.
     */
    private static final String LINK = "https://mp.weixin.qq.com/s/Abc123";
    private ChatScreen f;
    private ClipboardManager clipboard;

    @Before
    public void setUp() {
        f = new ChatScreen();
        // The clipboard of the test's app, set by each test before a chat opens.
        clipboard = (ClipboardManager) f.app.getSystemService(Context.CLIPBOARD_SERVICE);
        // An ordered JSONObject holding the page fields that the offer and the shared content
        // show.
        JSONObject page = new JSONObject(true);
        page.put("title", "一篇好文");
        page.put("description", "值得一读");
        page.put("cover", "");
        page.put("url", LINK);
        JSONObject media = new JSONObject();
        // Keyed by the link, so only this exact URL returns a page.
        media.put(LINK, page);
        f.server.seed.put("out_media", media);
        // An earlier chat with the friend, so the friend is among the chats to share to.
        JSONObject hi = new JSONObject();
        hi.put("txt", "你好");
        // Class 1001 with my sid as toid, so the friend's chat exists before sharing.
        f.server.chat.send(f.friend, "1001", f.me.sid, String.valueOf(f.me.mid), 100, hi, null);
    }

    @After
    public void tearDown() {
        f.close();
    }

    private static View dialog(ChatActivity chat, String tag) {
        // Idling first lets pending fragment transactions and dialog shows run.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment d = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag(tag);
        // Null when the fragment is missing, has no dialog yet, or its dialog is not showing.
        return d == null || d.getDialog() == null || !d.getDialog().isShowing() ? null : d.getDialog().getWindow().getDecorView();
    }

    @Test
    public void aCopiedArticleIsSharedIntoTheChosenChat() {
        // The clip is set before the screen opens, so the screen finds it when it comes to the
        // front.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", LINK));
        ChatActivity chat = f.chatWith(f.friend);
        // Lets delayed main-thread work run before the offer is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Waits.until("offered", () -> dialog(chat, "dialog") != null);
        // The page is asked for with the copied URL.
        assertEquals(LINK, f.server.last("/client_api/getOutMedia").get("url"));
        View offer = dialog(chat, "dialog");
        assertEquals("一篇好文", ChatScreen.text(offer, R.id.tv_article_title));
        // Offered once: the clipboard is cleared.
        CharSequence left = clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText() : null;
        // Either no clip at all or an empty text counts as cleared.
        assertTrue(left == null || left.length() == 0);

        // Sending opens the share picker under the tag shareDialog.
        offer.findViewById(R.id.tv_send).performClick();
        Waits.until("chats", () -> {
            View share = dialog(chat, "shareDialog");
            RecyclerView rv = share == null ? null : share.findViewById(R.id.fl_share_content).findViewById(R.id.recycler_view);
            // Exactly one chat: the friend's, from setUp.
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1;
        });
        View share = dialog(chat, "shareDialog");
        RecyclerView rv = ChatScreen.laidOut(share.findViewById(R.id.fl_share_content).findViewById(R.id.recycler_view));
        // Ticks the only chat, then submits.
        rv.getChildAt(0).findViewById(R.id.ll).performClick();
        share.findViewById(R.id.tv_submit).performClick();

        Waits.until("shared", () -> "发送成功".equals(Waits.toast()));
        var call = f.server.last("/client_api/friend/send_notice_too");
        // Type 105 goes to the friend's sid, and the content is the page as a JSON string.
        assertEquals("105", call.get("type"));
        assertEquals(f.friend.sid, call.get("toid"));
        assertEquals("一篇好文", JSONObject.parseObject(call.get("content")).getString("title"));
        // It shows in this chat as my link card.
        Waits.until("shown", () -> ChatScreen.last(chat).getTyp() == 105);
        // The shared card also lands in this chat as my row, with position 3.
        assertEquals(3, ChatScreen.last(chat).getPosition());
        assertEquals("一篇好文", ChatScreen.text(ChatScreen.lastRow(chat), R.id.tv_article_title));
    }

    @Test
    public void plainTextOrAnUnreadableLinkOffersNothing() {
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "晚上吃什么"));
        ChatActivity chat = f.chatWith(f.friend);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Text that is not a link makes no request at all.
        assertNull(f.server.last("/client_api/getOutMedia"));

        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://mp.weixin.qq.com/s/gone"));
        f.chatWith(f.friend);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A link the server has no page for is still asked about.
        Waits.until("asked", () -> f.server.last("/client_api/getOutMedia") != null);
        // An extra half second, so a late dialog would have had time to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(dialog(chat, "dialog"));
        // Nothing was offered, so the clip is left in place.
        assertEquals("https://mp.weixin.qq.com/s/gone", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
