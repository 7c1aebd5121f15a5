/*
 * Shared setup for the group tests. It resets the singleton AppServer and writes the SPUtils keys
 * the app reads for its domain and login, so screens reach the test server as the logged-in user.
 * Screens are built with Robolectric either from a hand-made intent or from the intent another
 * screen recorded as started, which keeps the extras exactly as the caller set them. The picture
 * helpers write a real PNG to the cache dir and hand it back as PictureSelector's result, spacing
 * picker openings by wall-clock time.
 */
package com.zennetia.s22.module.group;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.PictureSelector;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.entity.LocalMedia;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.GroupBean;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.GroupApi;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.util.base.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** What the group tests share: a logged-in user, screens started as their callers start them, a picked picture. */
final class GroupTests {
    private GroupTests() {
    }

    /** A fresh server state, the domain as DomainHttp stores it. */
    static AppServer server() {
        // AppServer.get gives one shared server, so reset clears what earlier tests left before
        // DOMAIN points the app at it.
        AppServer server = AppServer.get();
        server.reset();
        SPUtils.put(BaseApps.getInstance(), "DOMAIN", server.base);
        return server;
    }

    /** A user logged in as login leaves it: TOKEN, VID, UID, IS_LOGIN. */
    static Users.User login(AppServer server, String tel, String name) {
        Users.User user = server.users.create(tel);
        user.name = name;
        BaseApps app = BaseApps.getInstance();
        // The token from signIn is stored so the screens' requests authenticate as this user; VID
        // and UID hold its ids as strings.
        SPUtils.put(app, "TOKEN", server.users.signIn(user));
        SPUtils.put(app, "VID", String.valueOf(user.vid));
        SPUtils.put(app, "UID", String.valueOf(user.mid));
        SPUtils.putBoolean(app, "IS_LOGIN", true);
        return user;
    }

    /**
     * Creates the account without storing a login; a test acts for this user only through
     * GroupApi.
     */
    static Users.User user(AppServer server, String tel, String name) {
        Users.User user = server.users.create(tel);
        user.name = name;
        return user;
    }

    /** The screen started with one string extra, as its callers start it. */
    static <T extends Activity> T start(Class<T> screen, String key, String value) {
        Intent intent = new Intent(BaseApps.getInstance(), screen);
        // A null key starts the screen with no extras.
        if (key != null) intent.putExtra(key, value);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Waits until the server has had n calls to path and their answers have landed: an upload
     * whose answer the screen keeps without showing anything.
     */
    static void answered(AppServer server, String path, int n) {
        // Counts every call to path, so n is cumulative: the second upload waits for 2.
        Waits.until(path, () -> server.calls(path).size() >= n);
        // The answer lands asynchronously with nothing visible to poll, so this waits a further
        // 300 ms of wall time.
        long settled = System.currentTimeMillis() + 300;
        Waits.until("answer of " + path, () -> System.currentTimeMillis() > settled);
    }

    /** The screen started with the intent another screen started it with. */
    static <T extends Activity> T open(Class<T> screen, Intent started) {
        // A null intent means the click started nothing, and comparing class names catches a click
        // that opened another screen.
        if (started == null || !screen.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("not started: " + screen.getSimpleName());
        }
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** The group management screen as a group chat's "群管理" opens it: extra groupDetail, a GroupBean with the id. */
    static Intent managerIntent(GroupApi.Group group) {
        GroupBean bean = new GroupBean();
        // Only the id is set, so the screen must load the rest from the server.
        bean.setId(String.valueOf(group.id()));
        return new Intent(BaseApps.getInstance(), GroupManagerActivity.class).putExtra("groupDetail", JSON.toJSONString(bean));
    }

    /** The group management screen, its info loaded. */
    static GroupManagerActivity manager(GroupApi.Group group) {
        GroupManagerActivity screen = Robolectric.buildActivity(GroupManagerActivity.class, managerIntent(group)).setup().get();
        TextView name = screen.findViewById(R.id.tv_name);
        // Compares with the server's current name, so callers act on loaded info.
        Waits.until("group info", () -> group.get("name").equals(name.getText().toString()));
        return screen;
    }

    /** Taps the management menu row with this text and gives the screen it started. */
    static Intent menu(GroupManagerActivity screen, String text) {
        RecyclerView rv = screen.findViewById(R.id.rv);
        // Only attached rows are searched, so the wanted row must be laid out.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(R.id.tv)).getText().toString())) {
                // The click goes to the inner ll view, where the row's action is attached, not to
                // the row root.
                row.findViewById(R.id.ll).performClick();
                // Gives null if the click started nothing, which open then reports.
                return shadowOf(screen).getNextStartedActivity();
            }
        }
        throw new AssertionError("no menu row " + text);
    }

    /** A picture file of this colour and size, as the picker's compressed copy. */
    static File pictureFile(String name, int color, int w, int h) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(BaseApps.getInstance().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the colour survives the write.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Static, so the spacing holds across tests run in the same JVM; it starts at 0, so the first
     * opening never waits.
     */
    private static long lastPicker;

    /**
     * Taps what opens the picture picker. The picker (PictureSelector) will not open twice within
     * 0.8 s by the wall clock, as against a double tap, so a second opening waits that long.
     */
    static void openPicker(View trigger) throws InterruptedException {
        // 850 ms leaves 50 ms over the picker's window. For example, an opening 300 ms ago makes
        // this one wait 550 ms.
        long wait = lastPicker + 850 - System.currentTimeMillis();
        if (wait > 0) Thread.sleep(wait);
        trigger.performClick();
        lastPicker = System.currentTimeMillis();
    }

    /** Answers the picker the screen opened as PictureSelector does: one picked, compressed picture. */
    static void pick(Activity screen, File compressed) {
        ShadowActivity shadow = shadowOf(screen);
        // Takes the next unconsumed for-result start; null means the tap opened no picker.
        ShadowActivity.IntentForResult opened = shadow.getNextStartedActivityForResult();
        if (opened == null) throw new AssertionError("no picker opened");
        LocalMedia media = new LocalMedia();
        media.setPath(compressed.getPath());
        media.setCompressPath(compressed.getPath());
        media.setCompressed(true);
        media.setMimeType("image/png");
        // The declared size is 40 by 40 whatever the file's real size is.
        media.setWidth(40);
        media.setHeight(40);
        // receiveResult delivers RESULT_OK to the screen for the opened intent's request code,
        // carrying the one picked picture.
        shadow.receiveResult(opened.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }
}
