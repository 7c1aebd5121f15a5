package com.zennetia.s22.module.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarovik.module_zxing.util.QRCodeUtil;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.GroupApi;
import com.zennetia.s22.server.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The group's QR code: shown from the invite link the server gives, saved to the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupInviteTest {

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
        gallery = Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    private GroupInviteActivity openCode() {
        GroupInviteActivity screen = GroupTests.open(GroupInviteActivity.class, GroupTests.menu(GroupTests.manager(group), "群二维码"));
        ImageView code = screen.findViewById(R.id.iv_code);
        Waits.until("code", () -> code.getDrawable() != null);
        return screen;
    }

    private String inviteUrl() {
        return server.base + "/invite?from_type=1&id=" + group.id() + "&vid=" + me.vid + "&pid=" + me.mid;
    }

    @Test
    public void showsTheInviteLinkAsAQrCodeAndSavesIt() {
        GroupInviteActivity screen = openCode();
        assertEquals("1", server.last("/client_api/group/invite_info").get("type"));
        Waits.until("name", () -> "读书会".equals(((TextView) screen.findViewById(R.id.tv)).getText().toString()));
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        assertEquals(inviteUrl(), QRCodeUtil.decodeQRCode(shown));

        shadowOf(BaseApps.getInstance()).grantPermissions(STORAGE);
        screen.findViewById(R.id.tv_save).performClick();
        assertEquals("图片已保存至本地", Waits.toast());
        Gallery.Picture saved = gallery.pictures.get(0);
        assertTrue(saved.published);
        assertEquals("image/png", saved.values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals(inviteUrl(), QRCodeUtil.decodeQRCode(BitmapFactory.decodeFile(saved.file.getPath())));
    }

    @Test
    public void savingAsksForStorageFirstAndReportsAFullGallery() {
        GroupInviteActivity screen = openCode();
        screen.findViewById(R.id.tv_save).performClick();
        assertEquals(200, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertEquals(STORAGE[1], shadowOf(screen).getLastRequestedPermission().requestedPermissions[1]);
        assertTrue(gallery.pictures.isEmpty());
        screen.onRequestPermissionsResult(200, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(gallery.pictures.isEmpty());

        gallery.full = true;
        screen.onRequestPermissionsResult(200, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("保存图片失败，请稍后重试", Waits.toast());
        assertTrue(gallery.pictures.get(0).deleted);

        gallery.full = false;
        screen.onRequestPermissionsResult(200, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("图片已保存至本地", Waits.toast());
        assertNotNull(BitmapFactory.decodeFile(gallery.pictures.get(1).file.getPath()));
    }
}
