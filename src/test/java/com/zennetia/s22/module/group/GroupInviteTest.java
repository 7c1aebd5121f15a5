/*
 * Tests the group QR code screen. setUp registers Gallery under the MediaStore authority, so the
 * app's picture saves land in its list, where the tests read the stored values and file. openCode
 * opens the screen from the manager menu and waits for the code image. The tests decode that
 * bitmap and compare it with inviteUrl, which is built from the server base, the group id and the
 * user's ids. One test feeds the bitmap to a second user's scanner and follows the join; the
 * others cover saving, the storage permission request and a failed write.
 */
package com.zennetia.s22.module.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarovik.module_zxing.util.QRCodeUtil;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.module.addressboxnew.InviteFriendGroupActivity;
import com.zennetia.s22.module.choosepic.Pick;
import com.zennetia.s22.module.scancode.CaptureCodeActivity;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.GroupApi;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The group's QR code: shown from the invite link the server gives, saved to the gallery, scanned by another user to join. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupInviteTest {

    /**
     * Index 0 is the read permission and index 1 the write permission; the last test checks that
     * index 1 of the screen's request is the write permission.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private AppServer server;
    private Users.User me;
    private GroupApi.Group group;
    private Gallery gallery;

    @Before
    public void setUp() {
        server = GroupTests.server();
        me = GroupTests.login(server, "13800000001", "小明");
        group = GroupApi.create(server, me, "读书会");
        // Registered for every test, so all picture saves reach this Gallery.
        gallery = Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    private GroupInviteActivity openCode() {
        GroupInviteActivity screen = GroupTests.open(GroupInviteActivity.class, GroupTests.menu(GroupTests.manager(group), "群二维码"));
        ImageView code = screen.findViewById(R.id.iv_code);
        // The code image is set only after the invite_info answer, so callers get a screen whose
        // bitmap already exists.
        Waits.until("code", () -> code.getDrawable() != null);
        return screen;
    }

    private String inviteUrl() {
        // %04d pads each id to at least four digits without cutting longer ones: group 7 and mid
        // 12 give "/hzs/00070012". The query after it repeats the group id and carries vid and
        // mid.
        return server.base + String.format("/hzs/%04d%04d", group.id(), me.mid) + "?from_type=1&id=" + group.id() + "&vid=" + me.vid + "&pid=" + me.mid;
    }

    @Test
    public void aSecondUserScansTheCodeFromThePlusMenuAndJoins() {
        // The bitmap is taken while the first user is still logged in, before the second login.
        Bitmap code = ((BitmapDrawable) ((ImageView) openCode().findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        Users.User amy = GroupTests.login(server, "13800000002", "小红");
        // Camera and storage are granted in advance so the scanner opens without a permission
        // prompt.
        shadowOf(BaseApps.getInstance()).grantPermissions(Manifest.permission.CAMERA, STORAGE[0], STORAGE[1]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_address).performClick();
        // Idling lets the address tab finish switching before its plus icon is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.iv_address_chat_else).performClick();
        // The plus icon opens a PopupWindow, and the scan entry is clicked inside its content
        // view.
        shadowOf(BaseApps.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_pop_scan).performClick();
        Waits.until("scanner", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_SCAN, scan.requestCode);
        CaptureCodeActivity scanner = GroupTests.open(CaptureCodeActivity.class, scan.intent);
        // The scanner is given the saved code image through its picture picker at the bitmap's
        // full size, rather than a camera frame.
        Pick.answer(scanner, Pick.open(scanner, scanner.findViewById(R.id.ll_title_right)), Pick.file("code.png", code), code.getWidth(), code.getHeight());
        // The scanner's result intent goes back to MainActivity as the answer to its REQUEST_SCAN
        // request, and MainActivity then starts the join screen.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());

        InviteFriendGroupActivity invite = GroupTests.open(InviteFriendGroupActivity.class, shadowOf(main).getNextStartedActivity());
        // Seeing the group name shows the scanned link was resolved to this group.
        Waits.until("group", () -> "读书会".equals(((TextView) invite.findViewById(R.id.tv)).getText().toString()));
        invite.findViewById(R.id.tv_save).performClick();
        Waits.until("joined", invite::isFinishing);
        assertEquals("进群成功", Waits.toast());
        assertTrue(group.isMember(amy));
    }

    @Test
    public void showsTheInviteLinkAsAQrCodeAndSavesIt() {
        GroupInviteActivity screen = openCode();
        // The screen asks invite_info for type 1.
        assertEquals("1", server.last("/client_api/group/invite_info").get("type"));
        Waits.until("name", () -> "读书会".equals(((TextView) screen.findViewById(R.id.tv)).getText().toString()));
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        assertEquals(inviteUrl(), QRCodeUtil.decodeQRCode(shown));

        // With storage already granted, the save runs straight away without a permission request.
        shadowOf(BaseApps.getInstance()).grantPermissions(STORAGE);
        screen.findViewById(R.id.tv_save).performClick();
        assertEquals("图片已保存至本地", Waits.toast());
        Gallery.Picture saved = gallery.pictures.get(0);
        // Published means an update set is_pending back to 0 after the picture was written.
        assertTrue(saved.published);
        assertEquals("image/png", saved.values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // The saved file decodes to the same link as the shown code, so the whole image was
        // written.
        assertEquals(inviteUrl(), QRCodeUtil.decodeQRCode(BitmapFactory.decodeFile(saved.file.getPath())));
    }

    @Test
    public void savingAsksForStorageFirstAndReportsAFullGallery() {
        GroupInviteActivity screen = openCode();
        screen.findViewById(R.id.tv_save).performClick();
        // Without permission, the save only asks for storage with request code 200 and writes
        // nothing.
        assertEquals(200, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertEquals(STORAGE[1], shadowOf(screen).getLastRequestedPermission().requestedPermissions[1]);
        assertTrue(gallery.pictures.isEmpty());
        // Answering the request with denials writes nothing either.
        screen.onRequestPermissionsResult(200, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(gallery.pictures.isEmpty());

        gallery.full = true;
        // The entry is inserted first, then openFile fails on the full gallery; the screen reports
        // the failure and deletes the entry it inserted.
        screen.onRequestPermissionsResult(200, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("保存图片失败，请稍后重试", Waits.toast());
        assertTrue(gallery.pictures.get(0).deleted);

        gallery.full = false;
        screen.onRequestPermissionsResult(200, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("图片已保存至本地", Waits.toast());
        // Deleted entries stay in the list, so the retry becomes index 1, and a decodable file
        // shows the write succeeded.
        assertNotNull(BitmapFactory.decodeFile(gallery.pictures.get(1).file.getPath()));
    }
}
