/*
 * Exercises the card-management, QR-picture and QR-card screens against a seeded in-process
 * server. setUp signs in one user. card(owner) opens the card screen for any user's vid, so the
 * same screen serves my own card and another user's. Pictures are supplied through Picker under a
 * given name, with Picker.later() called before each pick after the first in a test. Results are
 * checked through MineApi's stored per-user state and the calls the server recorded.
 */
package com.zennetia.s22.module.setting;

import static com.zennetia.s22.module.mine.Ui.count;
import static com.zennetia.s22.module.mine.Ui.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.brarovik.module_zxing.util.QRCodeUtil;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.module.mine.Picker;
import com.zennetia.s22.module.mine.Session;
import com.zennetia.s22.module.mine.Ui;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.MineApi;
import com.zennetia.s22.server.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My card's look (background and photos), my two QR pictures, and my QR card. */
@RunWith(RobolectricTestRunner.class)
public class CardAndCodesTest {

    private AppServer server;
    private Users.User me;

    @Before
    public void setUp() {
        server = Session.server();
        me = Session.signIn(server, "13800000001");
    }

    /**
     * The screen reads whose card to show from the otherVid extra, passed as a string.
     */
    private static SettingCardManagerActivity card(Users.User owner) {
        Intent intent = new Intent(BaseApps.getInstance(), SettingCardManagerActivity.class)
                .putExtra("otherVid", String.valueOf(owner.vid));
        return Robolectric.buildActivity(SettingCardManagerActivity.class, intent).setup().get();
    }

    @Test
    public void cardBackgroundAndPhotos() {
        // One existing photo with id 900 is seeded before opening, so the grid starts at two
        // cells: that photo and the cell at row 1 that opens the picker.
        JSONObject old = new JSONObject();
        old.put("id", "900");
        old.put("url", server.base + "/old.jpg");
        MineApi.of(me).photos.add(old);
        SettingCardManagerActivity a = card(me);
        RecyclerView grid = a.findViewById(R.id.rv_group);
        Waits.until("photos", () -> count(grid) == 2);
        // The card loads through getIndex, with the owner's vid sent as uid.
        assertEquals(String.valueOf(me.vid), server.last("/client_api/visitor/getIndex").get("uid"));

        a.iv.performClick();
        Picker.pick(a, "bg");
        // The background upload is stored in cardBg, and addCardBgImage is keyed by mid, not vid.
        Waits.until("background", () -> !MineApi.of(me).cardBg.isEmpty());
        assertEquals(String.valueOf(me.mid), server.last("/client_api/vcard/addCardBgImage").get("mid"));

        Picker.later();
        row(grid, 1).findViewById(R.id.iv).performClick();
        Picker.pick(a, "photo");
        Waits.until("photo added", () -> MineApi.of(me).photos.size() == 2);
        // Lets the grid redraw after the second photo is stored, so the count of three includes
        // it.
        Ui.settle();
        assertEquals(3, count(grid));

        // Deleting row 0 removes the seeded photo 900; the one photo left is the uploaded one,
        // whose url must resolve to a stored file.
        row(grid, 0).findViewById(R.id.iv_del).performClick();
        Waits.until("deleted", () -> count(grid) == 2);
        assertEquals("900", server.last("/client_api/memberPhoto/deletePhoto").get("id"));
        assertEquals(1, MineApi.of(me).photos.size());
        assertNotNull(MineApi.file(MineApi.of(me).photos.get(0).getString("url")));
    }

    @Test
    public void anotherUsersPhotosCannotBeDeleted() {
        Users.User other = server.users.create("13800000002");
        JSONObject photo = new JSONObject();
        photo.put("id", "901");
        photo.put("url", server.base + "/p.jpg");
        MineApi.of(other).photos.add(photo);
        SettingCardManagerActivity a = card(other);
        RecyclerView grid = a.findViewById(R.id.rv_group);
        Waits.until("photos", () -> count(grid) == 2);
        // On someone else's card the photo's delete icon is hidden.
        assertEquals(View.GONE, row(grid, 0).findViewById(R.id.iv_del).getVisibility());
    }

    @Test
    public void myTwoQrPictures() {
        SettingCodeActivity a = Robolectric.buildActivity(SettingCodeActivity.class).setup().get();
        // Waits until the screen's profile request has been made before picking pictures.
        Waits.until("loaded", () -> server.last("/client/square/visitor/getUserIndex") != null);
        a.iv.performClick();
        // The ad picture and the group QR each go through their own image view and end up in
        // separate fields, adPic and qcUrl.
        Picker.pick(a, "ad");
        Waits.until("ad picture", () -> !MineApi.of(me).adPic.isEmpty());
        Picker.later();
        a.ivGroup.performClick();
        Picker.pick(a, "group");
        Waits.until("group QR", () -> !MineApi.of(me).qcUrl.isEmpty());
        assertNotNull(MineApi.file(MineApi.of(me).adPic));
        assertNotNull(MineApi.file(MineApi.of(me).qcUrl));
    }

    @Test
    public void myQrCardCarriesTheInviteLinkAndIsSaved() {
        // Storage permissions are granted up front so saving the card does not have to ask for
        // them.
        shadowOf(BaseApps.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingYmActivity a = Robolectric.buildActivity(SettingYmActivity.class).setup().get();
        Waits.until("card", () -> a.tvYM.getText().toString().equals("圆梦号：" + me.ymCode));
        assertEquals(me.name, a.tv.getText().toString());
        Bitmap qr = ((BitmapDrawable) a.ivCode.getDrawable()).getBitmap();
        // The QR holds the invite link: base, then /hzs/u and the vid padded to seven digits (vid
        // 42 gives u0000042), then from_type=2, the vid and the 圆梦号 code.
        assertEquals(server.base + "/hzs/u" + String.format("%07d", me.vid) + "?from_type=2&vid=" + me.vid + "&code=" + me.ymCode, QRCodeUtil.decodeQRCode(qr));
        a.tvSave.performClick();
        assertEquals("图片已保存至本地", Waits.toast());
        // The save button is enabled again after saving, so it can be pressed once more.
        assertTrue(a.tvSave.isEnabled());
    }
}
