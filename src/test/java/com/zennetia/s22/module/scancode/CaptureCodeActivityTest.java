/*
 * Runs the scan screen the way the chat and contacts tabs open it, with an empty Intent and no
 * extras. Pictures are made with zxing's QRCodeUtil and fed in through the album picker by the
 * Pick helpers. A readable code finishes the screen with result_type 1 and the decoded text; a
 * picture with no code finishes it with result_type 2 and an empty string. NATIVE graphics mode
 * gives real bitmap pixels, without which encoding and decoding could not run.
 */
package com.zennetia.s22.module.scancode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.brarovik.module_zxing.util.QRCodeUtil;
import com.zennetia.s22.R;
import com.zennetia.s22.module.choosepic.Pick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * 扫一扫 as the chat and contacts tabs open it (no extras, for a result): the camera is a device not
 * rebuilt here, so codes are read from album pictures with zxing; the answer goes back with
 * result_type 1 and the text, or 2 when the picture holds no code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureCodeActivityTest {

    private static final String LINK = "https://example.org/invite?id=12&code=A7x9";

    private CaptureCodeActivity open() {
        CaptureCodeActivity scan = Robolectric.buildActivity(CaptureCodeActivity.class, new Intent()).setup().get();
        // Idling runs what setup posted to the main looper, so the title bar and its buttons are
        // ready before a test taps them.
        shadowOf(Looper.getMainLooper()).idle();
        return scan;
    }

    /** Taps 相册 and picks this picture. */
    private void pickFromAlbum(CaptureCodeActivity scan, Bitmap picture) {
        // Pick.open taps the album button and returns the picker intent; Pick.answer replies with
        // the picture saved as album.png at its own width and height.
        ShadowActivity.IntentForResult picker = Pick.open(scan, scan.findViewById(R.id.ll_title_right));
        Pick.answer(scan, picker, Pick.file("album.png", picture), picture.getWidth(), picture.getHeight());
    }

    @Test
    public void aQrCodeFromTheAlbumIsReadAndReturned() {
        CaptureCodeActivity scan = open();
        assertEquals("扫一扫", ((TextView) scan.findViewById(R.id.tv_title_content)).getText().toString());
        assertEquals("相册", ((TextView) scan.findViewById(R.id.tv_title_right)).getText().toString());
        assertNotNull("the scan view stands in for the camera", scan.findViewById(R.id.fl_my_container));

        Bitmap code = QRCodeUtil.genQRCode(LINK);
        // genQRCode makes a fixed 260-pixel code, while genQRCodeTow takes the size, here 400;
        // both decode back to LINK before the screen is asked to read one.
        assertEquals(260, code.getWidth());
        assertEquals(LINK, QRCodeUtil.decodeQRCode(code));
        Bitmap big = QRCodeUtil.genQRCodeTow(LINK, 400);
        assertEquals(400, big.getHeight());
        assertEquals(LINK, QRCodeUtil.decodeQRCode(big));
        pickFromAlbum(scan, code);
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        Intent result = shadowOf(scan).getResultIntent();
        assertEquals(1, result.getIntExtra("result_type", 0));
        assertEquals(LINK, result.getStringExtra("result_string"));
    }

    @Test
    public void aPictureWithNoCodeIsAFailedScan() {
        CaptureCodeActivity scan = open();
        Bitmap blank = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        // A plain white picture decodes to null, which is the case the screen turns into
        // result_type 2.
        assertNull(QRCodeUtil.decodeQRCode(blank));
        pickFromAlbum(scan, blank);
        assertTrue(scan.isFinishing());
        Intent result = shadowOf(scan).getResultIntent();
        // A failed scan still finishes with RESULT_OK; callers tell the cases apart only by
        // result_type.
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals(2, result.getIntExtra("result_type", 0));
        assertEquals("", result.getStringExtra("result_string"));
    }

    @Test
    public void theTorchSwitchTogglesAndCancellingThePickerKeepsScanning() {
        CaptureCodeActivity scan = open();
        // isOpen is static and outlives a single test, so it is set to false first; the two taps
        // then give true and then false.
        CaptureCodeActivity.isOpen = false;
        scan.findViewById(R.id.linear1).performClick();
        assertTrue(CaptureCodeActivity.isOpen);
        scan.findViewById(R.id.linear1).performClick();
        assertFalse(CaptureCodeActivity.isOpen);

        // Cancelling the picker delivers RESULT_CANCELED with no data, and the screen stays open
        // for scanning.
        shadowOf(scan).receiveResult(Pick.open(scan, scan.findViewById(R.id.ll_title_right)).intent, Activity.RESULT_CANCELED, null);
        assertFalse(scan.isFinishing());
    }
}
