/*
 * Opens the group complaint form as a signed-in user and feeds a generated QR picture into the
 * form's picture grid through Pick. It then opens the picture's full-screen preview and
 * long-presses it to reach the bottom popup menu. One test picks the QR item and expects a web
 * page screen carrying the encoded link. The other refuses storage, then grants it, and expects
 * the picture written into the Gallery content provider. setUp stores the session keys in SPUtils,
 * and previewMenuOfTheQrPicture leaves the popup open for menu() to click.
 */
package com.zennetia.s22.module.choosepic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.brarovik.module_zxing.util.QRCodeUtil;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.module.group.Gallery;
import com.zennetia.s22.module.group.GroupSuggestActivity;
import com.zennetia.s22.module.h5.PayH5Activity;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.util.base.SPUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A picture of a screen's grid (ChoosePicBaseActivity, here the group complaint form; the grid
 * filling up is in the group tests) opens full screen, where a long press offers to read its QR
 * link or save it (ChooseHeadPicActivity's preview).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChoosePicBaseActivityTest {

    /**
     * The QR picture encodes this link; both the opened web page and the saved file are checked
     * against it.
     */
    private static final String LINK = "https://example.org/group/join?id=5";
    /**
     * The two permissions answered in the save test, denied the first time and granted the second.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        // signed in, as the complaint form's uploads need
        BaseApps app = BaseApps.getInstance();
        AppServer server = AppServer.get();
        // Reset before seeding, so only the user and session created here exist for the test.
        server.reset();
        // DOMAIN points the app at AppServer's base; TOKEN, VID, UID and IS_LOGIN are the keys
        // stored as a login.
        SPUtils.put(app, "DOMAIN", server.base);
        Users.User me = server.users.create("13600000001");
        SPUtils.put(app, "TOKEN", server.users.signIn(me));
        SPUtils.put(app, "VID", String.valueOf(me.vid));
        SPUtils.put(app, "UID", String.valueOf(me.mid));
        SPUtils.putBoolean(app, "IS_LOGIN", true);
    }

    /**
     * Measures the grid at an exact width of 900 pixels and an unbounded height, then lays it out
     * at the height it asked for, so its rows exist as children to find and click.
     */
    private static RecyclerView laidOut(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 900, grid.getMeasuredHeight());
        return grid;
    }

    /**
     * A depth-first search that checks the view itself first and returns the first ImageView
     * found; it returns null when there is none.
     */
    private static ImageView firstImage(View view) {
        if (view instanceof ImageView) return (ImageView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = firstImage(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Adds a QR picture to the grid, opens it full screen and long-presses it. */
    private GroupSuggestActivity previewMenuOfTheQrPicture() {
        // groupDetail carries the group as a JSON string with id 5, type 1 and a name, read by the
        // form from its intent.
        Intent open = new Intent().putExtra("groupDetail", "{\"id\":5,\"type\":1,\"name\":\"读书会\"}");
        GroupSuggestActivity form = Robolectric.buildActivity(GroupSuggestActivity.class, open).setup().get();
        RecyclerView grid = form.findViewById(R.id.rv_group);
        Bitmap qr = QRCodeUtil.genQRCode(LINK);
        // The grid's first cell opens the picker, and the QR file is returned as the picked
        // picture at 260 by 260.
        Pick.answer(form, Pick.open(form, laidOut(grid).getChildAt(0).findViewById(R.id.iv)), Pick.file("qr.png", qr), 260, 260);
        // Laid out again so the grid's first child is the row for the picture just added.
        laidOut(grid);

        // Tapping the now-filled first cell opens the preview dialog.
        grid.getChildAt(0).findViewById(R.id.iv).performClick();
        // Idling the main looper lets the preview dialog be created and shown before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog preview = ShadowDialog.getLatestDialog();
        // The preview's picture is the first ImageView in its window; a long press on it shows the
        // bottom menu popup.
        firstImage(preview.getWindow().getDecorView()).performLongClick();
        return form;
    }

    private static void menu(int item) {
        // Takes the latest popup the application has shown, which is the long-press menu, and
        // clicks the given item in it.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(item).performClick();
    }

    @Test
    public void aPicturesQrLinkOpensAsAWebPage() {
        GroupSuggestActivity form = previewMenuOfTheQrPicture();
        menu(R.id.btn_bottom_recognise);
        Intent[] web = new Intent[1];
        // Polls until an intent with a component is started; the one-element array carries it out
        // of the lambda, which can only capture effectively final variables.
        Waits.until("web page opened", () -> (web[0] = shadowOf(form).getNextStartedActivity()) != null && web[0].getComponent() != null);
        assertEquals(PayH5Activity.class.getName(), web[0].getComponent().getClassName());
        // extraJumpH5 is a JSON string holding the page's url and title.
        JSONObject page = JSONObject.parseObject(web[0].getStringExtra("extraJumpH5"));
        assertEquals(LINK, page.getString("url"));
        assertEquals("二维码链接", page.getString("title"));
    }

    @Test
    public void savingAPictureAsksForStorageAndWritesItIntoTheGallery() {
        // Registers Gallery under the MediaStore authority, so the save's writes land in
        // gallery.pictures.
        Gallery gallery = Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        GroupSuggestActivity form = previewMenuOfTheQrPicture();
        menu(R.id.btn_bottom_save);
        // Saving asks for storage with request code 200 before anything is written.
        assertEquals(200, shadowOf(form).getLastRequestedPermission().requestCode);
        // Both permissions denied: the save must end in a failure toast with nothing in the
        // gallery.
        form.onRequestPermissionsResult(200, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("保存图片失败，请稍后重试", Waits.toast());
        assertTrue(gallery.pictures.isEmpty());

        // Granted at application level so the next save proceeds; the menu is reopened by a new
        // long press on the preview, which is still the latest dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        firstImage(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performLongClick();
        menu(R.id.btn_bottom_save);
        // The write completes asynchronously, so this waits for the success toast.
        Waits.until("saved", () -> "图片已保存至本地".equals(Waits.toast()));
        File saved = gallery.pictures.get(0).file;
        // Decoding the saved file back to the same link shows that the gallery holds the picture
        // itself, not just an entry.
        assertEquals(LINK, QRCodeUtil.decodeQRCode(BitmapFactory.decodeFile(saved.getPath())));
    }
}
