package com.zennetia.s22.module.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowActivity;

/** Answers the picker the screen just opened as PictureSelector does: one compressed picture. */
public final class Picker {
    private Picker() {
    }

    /**
     * The picker refuses to open again within 800 ms of its last opening (its double-tap guard):
     * a person's second pick comes later than that.
     */
    public static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static String pick(Activity activity, String name) {
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", opened.intent.getComponent().getClassName());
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
        media.setCompressPath(file.getPath());
        media.setCompressed(true);
        media.setMimeType("image/jpeg");
        media.setWidth(8);
        media.setHeight(8);
        List<LocalMedia> list = new ArrayList<>();
        list.add(media);
        Intent data = PictureSelector.putIntentResult(list);
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, data);
        return file.getPath();
    }
}
