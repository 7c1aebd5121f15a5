/*
 * Lets a test answer the PictureSelector opening that a screen has just started. It writes an 8x8
 * red JPEG to the activity's cache directory, describes it as a compressed LocalMedia, and
 * delivers it as a RESULT_OK result built by PictureSelector.putIntentResult. later clears the
 * library's double-tap guard; Session.server calls it before each test.
 */
package com.zennetia.s22.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.tools.DoubleUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Answers the picker the screen just opened as PictureSelector does: one compressed picture. */
public final class Picker {
    private Picker() {
    }

    /**
     * The picker refuses to open again within 800 ms (wall clock) of its last opening, its
     * double-tap guard: a person's next pick comes later than that, a test's may not.
     */
    public static void later() {
        // Zero makes the last opening look long past, so the picker's next 800 ms check passes at
        // once.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
    }

    public static String pick(Activity activity, String name) {
        // the screen may have asked for the storage permission first
        ShadowActivity.IntentForResult opened;
        // Starts that have no component, such as a permission request, are skipped; the assertion
        // fails if the queue runs out before a started activity with a component appears.
        do {
            opened = shadowOf(activity).getNextStartedActivityForResult();
            assertNotNull("the picker was opened", opened);
        } while (opened.intent.getComponent() == null);
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", opened.intent.getComponent().getClassName());
        // The name becomes the file name, so picking the same name twice writes over the earlier
        // file.
        File file = new File(activity.getCacheDir(), name + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // Path and compress path name the same file and the media is marked compressed, so the
        // screen gets this JPEG whichever of the two it reads.
        media.setCompressPath(file.getPath());
        media.setCompressed(true);
        media.setMimeType("image/jpeg");
        media.setWidth(8);
        media.setHeight(8);
        List<LocalMedia> list = new ArrayList<>();
        list.add(media);
        Intent data = PictureSelector.putIntentResult(list);
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, data);
        // The path is returned so that a test can compare it with what the screen or the server
        // received.
        return file.getPath();
    }
}
