/*
 * Drives the about-us settings screen under Robolectric against an in-process AppServer that each
 * test seeds and then inspects. setUp signs in one user before every test, and each test builds a
 * fresh SettingAboutUsActivity through open(), acts on its views, then checks both the screen and
 * the requests the server recorded. The update tests steer the flow with server.seed values
 * (version, notes, force flag, apk bytes) and with the app-op mode that allFilesAccess sets. Each
 * of these must be in place before the click that starts the step it affects.
 */
package com.zennetia.s22.module.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.module.h5.PureH5Activity;
import com.zennetia.s22.module.mine.Session;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.ui.MainActivity;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.VersionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Settings: version, cache, agreements, the update check and download, logging out. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    /**
     * Tests use it to seed responses and read recorded calls; setUp replaces it each time, so no
     * server state crosses tests.
     */
    private AppServer server;
    /**
     * The signed-in user whose vid and token the logout test checks against.
     */
    private Users.User me;
    private BaseApps app;

    @Before
    public void setUp() {
        server = Session.server();
        me = Session.signIn(server, "13800000001");
        app = BaseApps.getInstance();
    }

    /**
     * setup() runs create, start and resume, so the views are bound and any loading started on
     * create has begun when the activity is returned.
     */
    private SettingAboutUsActivity open() {
        return Robolectric.buildActivity(SettingAboutUsActivity.class).setup().get();
    }

    /**
     * Sets the all-files-access app op for this app's own uid and package on the shadow
     * AppOpsManager; the update test flips it from MODE_ERRORED to MODE_ALLOWED around the
     * settings round trip.
     */
    private void allFilesAccess(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    @Test
    public void versionCacheAndAgreements() throws IOException {
        // Writes 3 * 1024 bytes into the cache dir so the size label reads exactly 3.00KB; the
        // file must exist before open(), because the label is asserted right after the screen is
        // created.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "big.bin"))) {
            out.write(new byte[3 * 1024]);
        }
        SettingAboutUsActivity a = open();
        assertEquals(VersionUtil.getVersion(app) + "版本", a.tvVersion.getText().toString());
        assertEquals("3.00KB", a.tvCache.getText().toString());
        // Clearing resets the label to 0K and also empties the cache directory itself, not just
        // the label.
        a.llCache.performClick();
        assertEquals("0K", a.tvCache.getText().toString());
        assertEquals(0, app.getCacheDir().listFiles().length);

        a.llPrivate.performClick();
        // getNextStartedActivity consumes the intent, so a second call would return the next
        // started screen, not this one.
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(PureH5Activity.class.getName(), page.getComponent().getClassName());
        // The H5 page receives its title and url as one JSON string in the extraJumpH5 extra.
        JSONObject bean = JSONObject.parseObject(page.getStringExtra("extraJumpH5"));
        assertEquals("隐私政策", bean.getString("title"));
        assertTrue(bean.getString("url").endsWith("/client/me/yinsi_agreement"));
    }

    @Test
    public void updateDownloadsAfterAllFilesAccessIsGranted() throws IOException {
        byte[] apk = "PK-new-version".getBytes();
        // A seeded version higher than the installed one makes the check offer an update; the apk
        // bytes are what the download must deliver.
        server.seed.put("android_version", "9.9.9");
        server.seed.put("android_info", "修复若干问题");
        server.seed.put("apk", apk);
        SettingAboutUsActivity a = open();
        a.llVersion.performClick();
        // The version check completes asynchronously, so the test waits until the offer dialog is
        // both created and showing.
        Waits.until("update offered", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        // The check sends the installed version to the server as android_v.
        assertEquals(VersionUtil.getVersion(app), server.last("/client_api/getAppConfig").get("android_v"));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("9.9.9", ((TextView) offer.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("修复若干问题", ((TextView) offer.findViewById(R.id.tv_content_update)).getText().toString());

        // Android 11+: all-files access to the device's storage is granted on the system's
        // settings page
        ShadowEnvironment.addExternalDir("storage");
        // With access refused, the update button opens the system settings page instead of
        // downloading.
        allFilesAccess(AppOpsManager.MODE_ERRORED);
        offer.findViewById(R.id.btn_update).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.intent.getAction());
        // 202 is the request code used for this settings page; receiveResult below hands back the
        // same intent so the result is routed to that request.
        assertEquals(202, settings.requestCode);
        // Access is granted before the result is delivered, as a user coming back from the
        // settings page would have done.
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        shadowOf(a).receiveResult(settings.intent, Activity.RESULT_OK, null);

        // A one-element array lets the lambda keep the intent it found so the assertions after the
        // wait can read it.
        Intent[] install = new Intent[1];
        // (the settings page may still stand in the app's list of started screens)
        Waits.until("installer", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        // The installer is opened with the APK MIME type, and its content URI must yield exactly
        // the seeded bytes.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        try (InputStream in = app.getContentResolver().openInputStream(install[0].getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
        // The progress area on the offer dialog stays visible after the download has started.
        assertEquals(View.VISIBLE, offer.findViewById(R.id.rl_progress).getVisibility());
    }

    @Test
    public void upToDateIsToldAndAForcedUpdateCannotBeRefused() {
        // Without a seeded newer version, the check ends in a toast and no dialog.
        SettingAboutUsActivity a = open();
        a.llVersion.performClick();
        Waits.until("told", () -> "您当前安装的已是最新版本".equals(Waits.toast()));
        assertNull(ShadowDialog.getLatestDialog());

        server.seed.put("android_version", "9.9.9");
        // android_force 1 makes the offer mandatory: the cancel button is gone and the dialog
        // cannot be cancelled.
        server.seed.put("android_force", 1);
        a.llVersion.performClick();
        Waits.until("update offered", () -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, offer.findViewById(R.id.btn_cancel).getVisibility());
        assertFalse(shadowOf(offer).isCancelable());
    }

    @Test
    public void logoutAfterConfirmation() {
        SettingAboutUsActivity a = open();
        // The confirm dialog reuses the ids of the update dialog layout (tv_content_update,
        // btn_update).
        a.tvLogout.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录？", ((TextView) confirm.findViewById(R.id.tv_content_update)).getText().toString());
        confirm.findViewById(R.id.btn_update).performClick();
        // The screen finishes only once the logout has gone through, so waiting for that orders
        // the checks below.
        Waits.until("logged out", a::isFinishing);
        AppServer.Call call = server.last("/client_api/logout");
        assertEquals(String.valueOf(me.vid), call.get("vid"));
        // The server clears the token on its user record.
        assertNull("the session is over on the server", me.token);
        // Local state is reset: the login flag is false, the token is emptied and CHAT_CHOOSE goes
        // back to 1.
        assertFalse(SPUtils.getBoolean(app, "IS_LOGIN"));
        assertEquals("", SPUtils.get(app, "TOKEN"));
        assertEquals("1", SPUtils.get(app, "CHAT_CHOOSE"));
        // After logging out, the app starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(confirm);
    }
}
