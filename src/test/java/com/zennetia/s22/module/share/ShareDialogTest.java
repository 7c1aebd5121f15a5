/*
 * Exercises the share sheet opened on MainActivity through showShareDialog. page() builds the
 * ShareWxItem every test starts from. tap() finds an entry of the open sheet by its label, clicks
 * it and asserts the sheet is gone. What the app sent is read back through the WeChat helper,
 * which rebuilds the SendMessageToWX request from the started intent; entries that only report are
 * checked through toasts. setUp resets the server and waits for the SDK init to fill DOMAIN.
 */
package com.zennetia.s22.module.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.module.share.base.ShareEnum;
import com.zennetia.s22.module.share.entity.ShareWxItem;
import com.zennetia.s22.module.share.listener.IQQUiListener;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.ui.MainActivity;
import com.zennetia.s22.util.base.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The share sheet (ShareDialogUtil + ShareListDialogFragment) on a sharing screen (MainActivity is a
 * ShareBaseActivity): WeChat chat and moments through the real OpenSDK, QQ and WeWork not open yet,
 * and what goes wrong. (Copying, and a web page to a chat, are in the invite, article and shop tests.)
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    private BaseApps app;

    @Before
    public void setUp() {
        app = BaseApps.getInstance();
        AppServer.get().reset();
        SPUtils.putBoolean(app, "IS_FIRST_LOAD", true);
        app.initThirdSdk();
        Waits.until("domain", () -> !SPUtils.get(app, "DOMAIN").isEmpty());
    }

    /**
     * With share type 0, moments receive a WXWebpageObject built from url, title and content,
     * while the test that switches to type 2 gets shareWholeUrl sent as text. Package-visible and
     * static so ShareBasicActivityTest reuses it.
     */
    static ShareWxItem page() {
        ShareWxItem item = new ShareWxItem();
        item.setShareType(0);
        item.setUrl("https://example.org/a/1");
        item.setShareWholeUrl("读一读 https://example.org/a/1");
        item.setTitle("标题");
        item.setContent("摘要");
        item.setTransaction(ShareEnum.ARTICLE);
        return item;
    }

    /** Taps the entry of the open share sheet that bears this name; the sheet closes. */
    static void tap(FragmentActivity screen, String name) {
        // Idles the main looper so the DialogFragment commit has run and the sheet can be found by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("shareDialog");
        RecyclerView rv = sheet.getDialog().findViewById(R.id.rv);
        // The RecyclerView is measured and laid out by hand at 1000 wide with unbounded height so
        // its entries become children to scan; without a layout pass it may hold none.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1000, rv.getMeasuredHeight());
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Entries are matched on the tv label's text, but the click goes to the ll container.
            if (name.equals(((TextView) row.findViewById(R.id.tv)).getText().toString())) {
                row.findViewById(R.id.ll).performClick();
                // Idles again so the dismissal caused by the click has run before the sheet's
                // absence is asserted.
                shadowOf(Looper.getMainLooper()).idle();
                assertNull("the sheet closes", screen.getSupportFragmentManager().findFragmentByTag("shareDialog"));
                return;
            }
        }
        // Reached only when no entry carries the name, failing the test with that name.
        throw new AssertionError("no share entry " + name);
    }

    @Test
    public void momentsGetTheWebPageWithTheAppLogoAndAChatGetsATextShareAsText() {
        WeChat.install();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showShareDialog(page());
        tap(main, "朋友圈");
        SendMessageToWX.Req toMoments = WeChat.received();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, toMoments.scene);
        assertEquals("article", toMoments.transaction);
        assertEquals("标题", toMoments.message.title);
        assertEquals("摘要", toMoments.message.description);
        assertEquals("https://example.org/a/1", ((WXWebpageObject) toMoments.message.mediaObject).webpageUrl);
        // The item sets no image, yet thumbData must still be filled.
        assertNotNull("no picture: the app logo", toMoments.message.thumbData);

        ShareWxItem text = page();
        // Same item with share type 2: the chat entry sends the whole-url text as a WXTextObject.
        text.setShareType(2);
        main.showShareDialog(text);
        tap(main, "微信");
        SendMessageToWX.Req toChat = WeChat.received();
        assertEquals(SendMessageToWX.Req.WXSceneSession, toChat.scene);
        assertEquals("读一读 https://example.org/a/1", ((WXTextObject) toChat.message.mediaObject).text);
    }

    @Test
    public void qqAndWeWorkAreNotOpenYet() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showShareDialog(page());
        tap(main, "QQ");
        // Both entries only toast the same text and close the sheet.
        assertEquals("未开放,敬请期待！", Waits.toast());
        main.showShareDialog(page());
        tap(main, "企业微信");
        assertEquals("未开放,敬请期待！", Waits.toast());
    }

    @Test
    public void withoutWeChatOrWithAPictureThatWontLoadNothingIsSent() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showShareDialog(page());
        // WeChat.install() has not run yet in this test, so the chat entry toasts that WeChat is
        // not installed.
        tap(main, "微信");
        assertEquals("您还没有安装微信", Waits.toast());

        WeChat.install();
        ShareWxItem item = page();
        // Names a file that does not exist. The failure comes after the load attempt, so the wait
        // is on the toast, and no intent may reach WeChat.
        item.setImage(app.getCacheDir() + "/missing.png");
        main.showShareDialog(item);
        tap(main, "朋友圈");
        Waits.until("load fails", () -> "分享失败".equals(Waits.toast()));
        assertFalse(WeChat.opened());
    }

    @Test
    public void aQqShareTellsItsListenerThatQqIsMissing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> told = new ArrayList<>();
        // Calls ShareQQSendUtil.qq directly with a listener wrapped by QQListener.getListener. The
        // listener is told exactly once, through shareFail, with the text asserted below.
        ShareQQSendUtil.qq(main, page(), QQListener.getListener(new IQQUiListener() {
            @Override
            public void shareSuccess() {
                told.add("ok");
            }

            @Override
            public void shareFail(String msg) {
                told.add(msg);
            }
        }));
        assertEquals(Collections.singletonList("QQ is not installed"), told);
    }
}
