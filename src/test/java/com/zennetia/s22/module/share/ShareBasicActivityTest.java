/*
 * Tests the poster screen SettingPostActivity through its share and save actions. setUp resets the
 * shared AppServer, initialises the app's third-party SDKs and waits for the DOMAIN preference to
 * be filled. It then signs a new user in by writing TOKEN, VID, UID and IS_LOGIN into SPUtils.
 * open() seeds one poster path, builds the screen and waits until its ViewPager holds that single
 * poster. The tests then tap share or save and read the outcome from the WeChat helper, the
 * Gallery content provider and toasts; a poster path that names no file exercises the failure
 * route of both actions.
 */
package com.zennetia.s22.module.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.module.group.Gallery;
import com.zennetia.s22.module.setting.SettingPostActivity;
import com.zennetia.s22.module.share.listener.IOnRefreshListener;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.util.base.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * ShareBasicActivity on its poster screen (SettingPostActivity; the saved and shared posters
 * themselves are in the invite and poster tests): WeChat's answer to a share comes back through
 * WXEntryActivity and is told; saving asks for storage first; a poster that won't load goes nowhere.
 * Its share sheet can also offer forwarding and refreshing the page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareBasicActivityTest {

    /**
     * Both storage permissions are granted together, matching the pair passed back to
     * onRequestPermissionsResult in the save test.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private AppServer server;
    private BaseApps app;

    @Before
    public void setUp() throws Exception {
        app = BaseApps.getInstance();
        server = AppServer.get();
        server.reset();
        // IS_FIRST_LOAD is set before initThirdSdk, and the wait below holds the test until the
        // init has stored a non-empty DOMAIN.
        SPUtils.putBoolean(app, "IS_FIRST_LOAD", true);
        app.initThirdSdk();
        Waits.until("domain", () -> !SPUtils.get(app, "DOMAIN").isEmpty());
        Users.User me = server.users.create("13700000001");
        // signIn returns the token stored as TOKEN; open() checks that the poster list request
        // carried exactly this value.
        SPUtils.put(app, "TOKEN", server.users.signIn(me));
        SPUtils.put(app, "VID", String.valueOf(me.vid));
        SPUtils.put(app, "UID", String.valueOf(me.mid));
        SPUtils.putBoolean(app, "IS_LOGIN", true);
    }

    /** The staff's poster: a 60×90 picture. */
    private String poster() throws Exception {
        // Written into the app's cache dir so the screen can read it; the returned path is what
        // gets seeded as the poster address.
        File file = new File(app.getCacheDir(), "poster.png");
        // The class's NATIVE graphics mode lets createBitmap and compress write a real PNG, so the
        // screen can decode it.
        Bitmap bitmap = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private SettingPostActivity open(String posterAddress) {
        JSONArray posters = new JSONArray();
        posters.add(posterAddress);
        server.seed.put("posters", posters);
        SettingPostActivity screen = Robolectric.buildActivity(SettingPostActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // Waiting for a count of exactly one confirms the seeded list of one poster arrived and
        // was bound.
        Waits.until("posters shown", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
        assertEquals(SPUtils.get(app, "TOKEN"), server.last("/client_api/normal/getPosterList").get("token"));
        return screen;
    }

    /**
     * received() waits for the activity start aimed at WeChat's package and rebuilds the request
     * from its extras.
     */
    private SendMessageToWX.Req shareToWeChat(SettingPostActivity screen) {
        screen.findViewById(R.id.tv_share).performClick();
        return WeChat.received();
    }

    @Test
    public void weChatsAnswerToThePosterShareIsTold() throws Exception {
        WeChat.install();
        SettingPostActivity screen = open(poster());

        SendMessageToWX.Req req = shareToWeChat(screen);
        assertEquals("poster", req.transaction);
        assertTrue(req.message.mediaObject instanceof WXImageObject);
        // answers() delivers the response into WXEntryActivity; the toast shows the outcome
        // reached the app's result handling.
        WeChat.answers(req, BaseResp.ErrCode.ERR_OK);
        assertEquals("分享成功", Waits.toast());

        // The same screen can share again, and a cancelled answer is reported with the failure
        // toast.
        WeChat.answers(shareToWeChat(screen), BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("分享失败", Waits.toast());
    }

    @Test
    public void savingAsksForStorageFirst() throws Exception {
        SettingPostActivity screen = open(poster());
        // Gallery stands in as the MediaStore provider, so saved images land in its pictures list
        // where they can be counted.
        Gallery gallery = Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        screen.findViewById(R.id.tv_save).performClick();
        // Without granted permissions, the first tap only requests them with code 200, and nothing
        // is saved yet.
        assertEquals(200, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertTrue(gallery.pictures.isEmpty());

        shadowOf(app).grantPermissions(STORAGE);
        // The permission result is fed in by hand with the same code 200; the save then proceeds
        // and shows its toast.
        screen.onRequestPermissionsResult(200, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Waits.until("saved", () -> "图片已保存至本地".equals(Waits.toast()));
        assertEquals(1, gallery.pictures.size());
    }

    @Test
    public void aPosterThatWontLoadIsNeitherSavedNorShared() throws Exception {
        WeChat.install();
        // Storage is granted up front so the save is not stopped at a permission request and
        // reaches the load failure.
        shadowOf(app).grantPermissions(STORAGE);
        Gallery gallery = Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // Points into the cache dir at a file that is never written, so loading the poster fails.
        SettingPostActivity screen = open(app.getCacheDir() + "/gone.png");
        screen.findViewById(R.id.tv_save).performClick();
        Waits.until("save fails", () -> "保存失败".equals(Waits.toast()));
        screen.findViewById(R.id.tv_share).performClick();
        Waits.until("share fails", () -> "分享失败".equals(Waits.toast()));
        assertTrue(gallery.pictures.isEmpty());
        // opened() drains the started activities; false means no intent went to WeChat's package.
        assertFalse(WeChat.opened());
    }

    @Test
    public void theSheetOfferingForwardAndRefreshHandsThemToTheScreen() throws Exception {
        SettingPostActivity screen = open(poster());
        List<String> asked = new ArrayList<>();
        IOnRefreshListener page = new IOnRefreshListener() {
            @Override
            public void onRefresh() {
                asked.add("refresh");
            }

            @Override
            public void onTransfer() {
                asked.add("forward");
            }
        };
        // Both flags are true, which puts the forward and refresh entries on the sheet. Each tap
        // closes the sheet, so it is opened again before the second tap.
        screen.showShareDialog(ShareDialogTest.page(), true, true, page);
        ShareDialogTest.tap(screen, "好友");
        screen.showShareDialog(ShareDialogTest.page(), true, true, page);
        ShareDialogTest.tap(screen, "刷新");
        // The list's order shows each entry called its own listener method exactly once.
        assertEquals(Arrays.asList("forward", "refresh"), asked);
    }
}
