/*
 * Tests signed-in H5 screens. The check-in page takes the token and leads to GainCenterActivity;
 * on PayH5Activity, a long press asks the page what lies under the finger and shows a menu that
 * saves a picture or opens a code's link; the withdrawal page answers doWxPay with the token and
 * vid and closes on goBack. setUp stores the domains, token, vid, uid and login flag directly,
 * every screen opened is recorded, and tearDown destroys them all. The longPress helper encodes
 * the bridge exchange a long press needs: the app's longTouch call, then the page's longTouchData
 * reply.
 */
package com.zennetia.s22.module.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.entity.rx.HeadlinesRefreshBean;
import com.zennetia.s22.module.h5.base.H5Constants;
import com.zennetia.s22.module.task.GainCenterActivity;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.util.base.RxBus;
import com.zennetia.s22.util.base.SPUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import io.reactivex.disposables.Disposable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/**
 * Signed-in pages: the daily check-in (WithTokenVidH5Activity) takes the user's token and leads to
 * the exchange centre; long-press on a page saves its picture or opens its code link
 * (PayH5Activity); the withdrawal page's back call.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedInPageTest {
    private AppServer server;
    private BaseApps app;
    /**
     * Each screen is kept so tearDown can destroy it even when a test fails partway.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        server = AppServer.get();
        server.reset();
        app = BaseApps.getInstance();
        // as DomainHttp and login store them
        SPUtils.put(app, "DOMAIN", server.base);
        SPUtils.put(app, "H5_DOMAIN", server.base);
        SPUtils.put(app, "TOKEN", "tok-7");
        SPUtils.put(app, "VID", "1007");
        SPUtils.put(app, "UID", "7");
        SPUtils.putBoolean(app, "IS_LOGIN", true);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : screens) c.destroy();
    }

    /**
     * Every screen here gets its H5Bean as JSON under "extraJumpH5", as the app's own links pass
     * it.
     */
    private <T extends android.app.Activity> T open(Class<T> type, H5Bean bean) {
        Intent intent = new Intent(app, type).putExtra("extraJumpH5", JSON.toJSONString(bean));
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    @Test
    public void checkInPageGetsTheTokenAndLeadsToTheExchangeCentre() {
        // as the Mine page's 签到 shortcut opens it
        WithTokenVidH5Activity screen = open(WithTokenVidH5Activity.class, new H5Bean(H5Constants.EXTRA_SIGN, "打卡签到"));
        assertEquals("打卡签到", ((TextView) screen.findViewById(R.id.tv_title_content)).getText().toString());
        H5Page page = H5Page.of(screen);
        // The address comes from H5Constants.EXTRA_SIGN; only its path is checked.
        assertTrue(page.url(), page.url().endsWith("/out/sign"));
        page.loaded();

        String ask = page.call("userToken", null);
        assertEquals("tok-7", JSONObject.parseObject(page.answerTo(ask)).getString("token"));

        // getRetroactive starts the exchange centre and closes the check-in screen in the same
        // step.
        page.call("getRetroactive", null);
        assertEquals(GainCenterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /** The WebView is long-pressed: the app asks the page what is under the finger; the page answers. */
    private PopupWindow longPress(H5Page page, String touch) {
        // (Robolectric's WebView has no browser engine to turn a press into a long click)
        shadowOf(page.web).getOnLongClickListener().onLongClick(page.web);
        org.json.JSONObject ask = page.lastToPage();
        assertEquals("longTouch", ask.optString("handlerName"));
        // The page's reply carries codeUrl, image and isSupport; the menu appears here only when
        // isSupport is "1", as the refusal test shows.
        page.call("longTouchData", touch);
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu != null && menu.isShowing());
        return menu;
    }

    /**
     * Builds an 8x8 PNG with one pixel set and wraps it as a base64 data URL, so the save path
     * gets a real image it can decode.
     */
    private static String pngDataUrl() throws Exception {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        img.setRGB(3, 3, 0xE43037);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray());
    }

    @Test
    public void longPressSavesThePagesPictureToTheGallery() throws Exception {
        // Storage is granted up front, so saving goes straight to the MediaStore without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PayH5Activity screen = open(PayH5Activity.class, new H5Bean(server.base + "/poster", "海报"));
        H5Page page = H5Page.of(screen);
        page.loaded();
        PopupWindow menu = longPress(page, "{\"codeUrl\":\"\",\"image\":\"1\",\"isSupport\":\"1\"}");

        menu.getContentView().findViewById(R.id.btn_bottom_save).performClick();
        assertEquals("saveImage", page.lastToPage().optString("handlerName"));
        // The page's reply with error "1" and a URL is the case that saves; error "0" with an
        // empty URL gives the failure toast in a later test.
        page.call("imageInfo", "{\"error\":\"1\",\"url\":\"" + pngDataUrl() + "\"}");
        Waits.until("saved", () -> "图片已保存至本地".equals(Waits.toast()));
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // The first insert is the saved picture: a PNG whose relative path ends in "qrcode".
        ContentValues saved = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("image/png", saved.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertTrue(saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH).endsWith("qrcode"));
    }

    @Test
    public void longPressOnACodeOpensItsLink() {
        PayH5Activity screen = open(PayH5Activity.class, new H5Bean(server.base + "/poster", "海报"));
        H5Page page = H5Page.of(screen);
        page.loaded();
        String link = server.base + "/invite?code=ym100001";
        PopupWindow menu = longPress(page, "{\"codeUrl\":\"" + link + "\",\"image\":\"0\",\"isSupport\":\"1\"}");
        // no picture under the finger: no save row
        assertEquals(android.view.View.GONE, menu.getContentView().findViewById(R.id.ll_bottom_save).getVisibility());

        // Recognising the code opens another PayH5Activity with the code's link as its URL and
        // "二维码链接" as its title, and dismisses the menu.
        menu.getContentView().findViewById(R.id.btn_bottom_recognise).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayH5Activity.class.getName(), next.getComponent().getClassName());
        H5Bean opened = JSON.parseObject(next.getStringExtra("extraJumpH5"), H5Bean.class);
        assertEquals(link, opened.getUrl());
        assertEquals("二维码链接", opened.getTitle());
        assertFalse(menu.isShowing());

        // a second long-press, on another code that is a picture: the menu acts on that one
        String other = server.base + "/hzs/abc12345?from_type=1";
        // The new reply replaces the first one, so the save row comes back and the link opened is
        // the second code's.
        menu = longPress(page, "{\"codeUrl\":\"" + other + "\",\"image\":\"1\",\"isSupport\":\"1\"}");
        assertEquals(android.view.View.VISIBLE, menu.getContentView().findViewById(R.id.ll_bottom_save).getVisibility());
        menu.getContentView().findViewById(R.id.btn_bottom_recognise).performClick();
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(other, JSON.parseObject(next.getStringExtra("extraJumpH5"), H5Bean.class).getUrl());
    }

    @Test
    public void savingFailsWithAToastWhenThePageHasNoPictureOrStorageIsRefused() {
        PayH5Activity screen = open(PayH5Activity.class, new H5Bean(server.base + "/poster", "海报"));
        H5Page page = H5Page.of(screen);
        page.loaded();

        // the page supports nothing here: no menu
        shadowOf(page.web).getOnLongClickListener().onLongClick(page.web);
        page.call("longTouchData", "{\"codeUrl\":\"\",\"image\":\"1\",\"isSupport\":\"0\"}");
        assertNull(shadowOf(app).getLatestPopupWindow());

        PopupWindow menu = longPress(page, "{\"codeUrl\":\"\",\"image\":\"1\",\"isSupport\":\"1\"}");
        menu.getContentView().findViewById(R.id.btn_bottom_save).performClick();
        page.call("imageInfo", "{\"error\":\"0\",\"url\":\"\"}");
        assertEquals("保存图片失败，请稍后重试", Waits.toast());

        // the page has the picture, but the user refuses storage access
        ShadowToast.reset();
        longPress(page, "{\"codeUrl\":\"\",\"image\":\"1\",\"isSupport\":\"1\"}")
                .getContentView().findViewById(R.id.btn_bottom_save).performClick();
        page.call("imageInfo", "{\"error\":\"1\",\"url\":\"" + server.base + "/poster.png\"}");
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // The request code 200 and two denials are handed straight back to the screen, which then
        // shows the failure toast and writes nothing to storage.
        screen.onRequestPermissionsResult(200, shadowOf(screen).getLastRequestedPermission().requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED, android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals("保存图片失败，请稍后重试", Waits.toast());
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void withdrawalPageGetsTokenAndVidWithoutPayingAndGoBackClosesIt() {
        WithdrawalH5Activity screen = open(WithdrawalH5Activity.class, new H5Bean(server.base + "/out/withdrawal", "提现"));
        H5Page page = H5Page.of(screen);
        page.loaded();
        // On this screen, doWxPay answers with the token and vid instead of paying, and starts no
        // activity.
        String pay = page.call("doWxPay", "{\"orderId\":\"M1\"}");
        JSONObject who = JSONObject.parseObject(page.answerTo(pay));
        assertEquals("tok-7", who.getString("token"));
        assertEquals("1007", who.getString("vid"));
        assertNull(shadowOf(app).getNextStartedActivity());

        List<HeadlinesRefreshBean> refreshes = new ArrayList<>();
        // The subscription is made before goBack and disposed right after; the assertions show
        // that the refresh event is posted during the call.
        Disposable d = RxBus.getInstance().toObservable(HeadlinesRefreshBean.class).subscribe(refreshes::add);
        String back = page.call("goBack", null);
        d.dispose();
        // goBack answers with an empty string, finishes the screen and posts exactly one
        // HeadlinesRefreshBean with type 7.
        assertEquals("", page.answerTo(back));
        assertTrue(screen.isFinishing());
        assertEquals(1, refreshes.size());
        assertEquals(7, refreshes.get(0).getType());
    }
}
