package com.zennetia.s22.module.setting;

import static com.zennetia.s22.module.mine.Ui.count;
import static com.zennetia.s22.module.mine.Ui.row;
import static com.zennetia.s22.module.mine.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.module.mine.Session;
import com.zennetia.s22.module.mine.Ui;
import com.zennetia.s22.module.mine.WeChat;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.MineApi;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.ui.MainActivity;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The invitation link and who I invited; the invitation posters, saved and shared. */
@RunWith(RobolectricTestRunner.class)
public class InviteAndPosterTest {

    private AppServer server;
    private Users.User me;

    @Before
    public void setUp() {
        server = Session.server();
        me = Session.signIn(server, "13800000001");
    }

    private String poster(int color) {
        // Builds a 60 by 100 PNG of one solid colour and returns the String MineApi.serve gives
        // for it, which the poster list is seeded with.
        Bitmap b = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return MineApi.serve(server, out.toByteArray());
    }

    @Test
    public void inviteLinkIsCopiedAndInviteesListed() {
        // The promo title is shown above the link, separated by a newline, and is copied along
        // with it.
        server.seed.put("pro_title", "邀请好友得贡献值");
        Users.User friend = server.users.create("13800000002");
        // Recording me as the friend's inviter is what puts the friend in my invitee list.
        MineApi.of(friend).invitedBy = me;
        MineApi.of(friend).invitedAt = 1700000000L;
        ActivityController<SettingInviteActivity> screen = Robolectric.buildActivity(SettingInviteActivity.class).setup();
        SettingInviteActivity a = screen.get();
        // Same link format as the QR card: the vid padded to seven digits, then from_type=2, the
        // vid and the 圆梦号.
        String link = server.base + "/hzs/u" + String.format("%07d", me.vid) + "?from_type=2&vid=" + me.vid + "&code=" + me.ymCode;
        Waits.until("link", () -> a.tvLink.getText().toString().equals("邀请好友得贡献值\n" + link));
        RecyclerView invited = a.findViewById(R.id.recycler_view);
        Waits.until("invitees", () -> count(invited) == 1);
        assertEquals(friend.name, text(row(invited, 0), R.id.tv_name));

        a.btnLink.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment share = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("shareDialog");
        RecyclerView targets = share.getDialog().findViewById(R.id.rv);
        // The copy target sits at position 4 among the share targets.
        assertEquals("复制", text(row(targets, 4), R.id.tv));
        row(targets, 4).findViewById(R.id.ll).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the title and the link on the clipboard as one text.
        assertEquals("邀请好友得贡献值\n" + link, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", Waits.toast());

        a.llHb.performClick();
        assertEquals(SettingPostActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Returning to the screen calls getMyProInfo a second time; the invitee list must not gain
        // a duplicate row.
        screen.pause().resume();
        Waits.until("reloaded", () -> server.calls("/client_api/wallet/getMyProInfo").size() == 2);
        Ui.settle();
        assertEquals("not repeated", 1, count(invited));
        a.llWz.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The llWz row opens MainActivity and finishes this screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void postersAreSavedAndSharedToWeChat() {
        WeChat.install();
        shadowOf(BaseApps.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Seeded as a JSON array of two served images, so the pager must end up with two pages.
        server.seed.put("posters", new JSONArray(List.of(poster(Color.RED), poster(Color.BLUE))));
        SettingPostActivity a = Robolectric.buildActivity(SettingPostActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.viewPager);
        Waits.until("posters", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);

        a.tvSave.performClick();
        Waits.until("saved", () -> "图片已保存至本地".equals(Waits.toast()));

        // Sharing uses the page currently shown, here the second poster.
        pager.setCurrentItem(1);
        a.tvShare.performClick();
        SendMessageToWX.Req[] sent = new SendMessageToWX.Req[1];
        Waits.until("shared", () -> (sent[0] = WeChat.lastShare()) != null);
        // The share goes to a chat session as an image message with image data set.
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent[0].scene);
        assertTrue(sent[0].message.mediaObject instanceof WXImageObject);
        assertNotNull(((WXImageObject) sent[0].message.mediaObject).imageData);
    }
}
