/*
 * Acts as the user of PictureSelector for the tests. file writes a bitmap as a PNG into the app
 * cache. open taps an opener until the PictureSelectorActivity intent appears among the intents
 * started for a result. answer returns one picked picture to the screen as the picker's result.
 * The IntentForResult returned by open must be passed to answer, because the result is delivered
 * against that intent.
 */
package com.zennetia.s22.module.choosepic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowActivity;

/** PictureSelector for the tests: the picker a screen opened, answered as PictureSelector answers it. */
public final class Pick {
    private Pick() {
    }

    /** A picture file in the app's cache, as the picker's compressed copy. */
    public static File file(String name, Bitmap picture) {
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument of 100, so a QR code decodes
            // unchanged from the file.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // An I/O failure fails the test at once rather than passing on an empty or missing
            // file.
            throw new AssertionError(e);
        }
        return file;
    }

    /**
     * Taps the view that opens the picker and returns the picker opened. PictureSelector ignores a
     * second opening within 800 ms (real time) of the last (its double-tap guard, kept across
     * screens): a person who is refused taps again a second later.
     */
    public static ShadowActivity.IntentForResult open(Activity screen, View opener) {
        // Three tries, each followed by a one-second wait when no picker was found, so about three
        // seconds pass before giving up.
        for (int tries = 0; tries < 3; tries++) {
            opener.performClick();
            ShadowActivity.IntentForResult opened;
            // Drains every intent started for a result since the last read, discarding each one
            // until the picker's appears.
            while ((opened = shadowOf(screen).getNextStartedActivityForResult()) != null) {
                // the screen's own permission requests, and what other open screens started, come first
                if (opened.intent.getComponent() != null
                        && "com.luck.picture.lib.PictureSelectorActivity".equals(opened.intent.getComponent().getClassName())) {
                    return opened;
                }
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Reached only after all three tries found no picker intent.
        throw new AssertionError("the picker never opened");
    }

    /** The user picks this file (its size left 0 when unknown, as the picker may). */
    public static void answer(Activity screen, ShadowActivity.IntentForResult opened, File file, int width, int height) {
        // Both the path and the compressed path name the same file and compressed is set, so a
        // screen reading either path gets this file.
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setCompressPath(file.getPath());
        media.setCompressed(true);
        media.setMimeType("image/png");
        media.setWidth(width);
        media.setHeight(height);
        List<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // putIntentResult packs the list the way the picker returns it; receiveResult delivers it
        // to onActivityResult with the request code that the matching intent was started with.
        shadowOf(screen).receiveResult(opened.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
    }
}
