/*
 * Opens PictureSelector from screens built on ChooseHeadPicActivity, checks the
 * PictureSelectionConfig those screens leave behind, checks how a refused storage permission is
 * reported, and checks how GlideEngine draws pictures into views. Each test builds a real activity
 * with Robolectric. Pick taps the opener until the picker's intent appears, and the static config
 * singleton is then read. Because that singleton is shared, the screen opened last decides what
 * the assertions see. Pictures are written as PNG files by Pick.file and loaded through
 * GlideEngine, and Waits.until polls until the asynchronous load reaches the view.
 */
package com.zennetia.s22.module.choosepic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.module.group.GroupCreateActivity;
import com.zennetia.s22.module.scancode.CaptureCodeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Picking a picture as the screens built on ChooseHeadPicActivity open PictureSelector: a head
 * picture is cropped square, a scanned one is not; one compressed picture from album or camera,
 * drawn by GlideEngine; refusing storage is told.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChooseHeadPicActivityTest {

    @Test
    public void aGroupsHeadPictureIsCroppedSquareAScannedPictureIsNotCropped() {
        // setup() runs create, start and resume, so the screen's views exist before the opener is
        // looked up by id.
        GroupCreateActivity group = Robolectric.buildActivity(GroupCreateActivity.class).setup().get();
        Pick.open(group, group.findViewById(R.id.iv));
        // Read after opening, so the assertions below check what the group screen configured; the
        // scan screen later rewrites this same instance.
        PictureSelectionConfig picker = PictureSelectionConfig.getInstance();
        assertTrue(picker.enableCrop);
        // An aspect ratio of 1 by 1 is what makes the crop square.
        assertEquals(1, picker.aspect_ratio_x);
        assertEquals(1, picker.aspect_ratio_y);
        assertEquals(PictureConfig.SINGLE, picker.selectionMode);
        assertEquals(1, picker.maxSelectNum);
        assertTrue(picker.isCompress);
        assertTrue("the camera is offered too", picker.isCamera);
        // imageEngine is a static field of the config class, not a field of the instance read
        // above.
        assertTrue(PictureSelectionConfig.imageEngine instanceof GlideEngine);

        CaptureCodeActivity scan = Robolectric.buildActivity(CaptureCodeActivity.class).setup().get();
        // Opening a second picker right after the first falls inside PictureSelector's double-tap
        // guard, so Pick.open may retry here, taking a second or more.
        Pick.open(scan, scan.findViewById(R.id.ll_title_right));
        // Read again after the scan screen opened the picker, so crop being off shows that each
        // opening sets the flag anew rather than keeping the group screen's value.
        assertFalse(PictureSelectionConfig.getInstance().enableCrop);
    }

    @Test
    public void refusingStorageForThePickersCacheIsTold() {
        CaptureCodeActivity scan = Robolectric.buildActivity(CaptureCodeActivity.class).setup().get();
        // The scan screen asks for storage with request code 1 as soon as it is set up, before any
        // tap.
        assertEquals(1, shadowOf(scan).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(scan).getLastRequestedPermission().requestedPermissions[0]);
        // The result is passed straight to the activity because no permission dialog is answered
        // under Robolectric; the code must match the 1 asserted above.
        scan.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Compared with the app's string resource, so the check holds whatever that resource's
        // text is.
        assertEquals(scan.getString(R.string.picture_jurisdiction), Waits.toast());
    }

    @Test
    public void thePickerDrawsPicturesWithGlideATallOneInTheLongPictureView() {
        CaptureCodeActivity screen = Robolectric.buildActivity(CaptureCodeActivity.class).setup().get();
        // A 40 by 40 picture, loaded below into an 80 by 80 view.
        Bitmap square = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.GREEN);
        ImageView cell = new ImageView(screen);
        // Glide sizes its request from the target view, so the cell is given bounds before the
        // load starts.
        cell.layout(0, 0, 80, 80); // a cell of the picker's grid
        GlideEngine.createGlideEngine().loadImage(screen, Pick.file("cell.png", square).getPath(), cell);
        // The load completes asynchronously; polling for a drawable avoids depending on how long
        // Glide takes.
        Waits.until("cell drawn", () -> cell.getDrawable() != null);

        // Ten times as tall as it is wide: 400 pixels against 40. The asserted result is the
        // long-picture path.
        Bitmap tall = Bitmap.createBitmap(40, 400, Bitmap.Config.ARGB_8888);
        File tallFile = Pick.file("tall.png", tall);
        ImageView page = new ImageView(screen);
        SubsamplingScaleImageView longPage = new SubsamplingScaleImageView(screen);
        List<String> spinner = new ArrayList<>();
        // This overload takes both the ordinary view and the subsampling view, plus a loading
        // callback; which view ends up visible is what is checked.
        GlideEngine.createGlideEngine().loadImage(screen, tallFile.getPath(), page, longPage, new OnImageCompleteCallback() {
            @Override
            public void onShowLoading() {
                spinner.add("show");
            }

            @Override
            public void onHideLoading() {
                spinner.add("hide");
            }
        });
        // Waits for hide rather than show, since hide is reported only once loading has finished.
        Waits.until("page drawn", () -> spinner.contains("hide"));
        // Exactly one show followed by one hide; a repeated or missing call would fail the list
        // comparison.
        assertEquals(Arrays.asList("show", "hide"), spinner);
        // The ordinary view is hidden and the long-picture view shown, which is how a tall picture
        // is routed.
        assertEquals(View.GONE, page.getVisibility());
        assertEquals(View.VISIBLE, longPage.getVisibility());
    }
}
