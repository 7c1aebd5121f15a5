/*
 * Sends a picture through the plus panel: the test catches the PictureSelectorActivity intent and
 * hands back a result built with PictureSelector.putIntentResult, as the library would. The new
 * item appears at once with the local path and status 1. Once the fake server has recorded an
 * upload and a send_notice, the status turns 0 and the image becomes the served URL. The other
 * tests tap a picture to open the full-screen viewer, and feed an empty file so the upload is
 * refused and the item ends with status 2.
 */
package com.zennetia.s22.module.chatdetail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.http.bean.entity.item.ChatDetailItem;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.util.base.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Sending a picture: picked, shown at once, uploaded, sent with the served URL; viewing chat pictures full screen. */
@RunWith(RobolectricTestRunner.class)
public class SendPictureTest {

    private ChatScreen f;

    @Before
    public void setUp() {
        f = new ChatScreen();
    }

    @After
    public void tearDown() {
        f.close();
    }

    /** Opens the picker from the plus panel and hands back one picture as PictureSelector does. */
    private File pick(ChatActivity chat, int w, int h, boolean broken) throws Exception {
        // PictureSelector drops an open within 800 ms (wall clock) of the last one.
        Thread.sleep(850);
        ChatScreen.tap(chat.findViewById(R.id.iv_add));
        ChatScreen.tap(chat.findViewById(R.id.ll_add_pic));
        // Opening the picker sets CHAT_DETAIL_ON_RESUME_FALSE.
        assertTrue(SPUtils.getBoolean(f.app, "CHAT_DETAIL_ON_RESUME_FALSE"));
        // Other requests (the picker's storage permission) may come first.
        Intent picker;
        // Skips started-for-result intents that have no component and stops at the first one
        // naming an activity.
        do {
            picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        } while (picker.getComponent() == null);
        assertEquals(PictureSelectorActivity.class.getName(), picker.getComponent().getClassName());

        // The width is in the file name, so two pictures of different widths in one test get
        // separate files.
        File file = new File(chat.getCacheDir(), "photo" + w + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Broken pictures are empty files.
            if (!broken) Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        // The path and the compress path both point at this file, and the item is marked
        // compressed, so the chat works from exactly these bytes.
        media.setCompressPath(file.getAbsolutePath());
        media.setCompressed(true);
        media.setMimeType("image/jpeg");
        // These sizes come back as img_w and img_h in the send request.
        media.setWidth(w);
        media.setHeight(h);
        List<LocalMedia> result = new ArrayList<>();
        result.add(media);
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(result));
        return file;
    }

    @Test
    public void aPickedPictureIsUploadedAndSentWithItsUrl() throws Exception {
        ChatActivity chat = f.chatWith(f.friend);
        File file = pick(chat, 800, 1200, false);
        ChatDetailItem mine = ChatScreen.last(chat);
        assertEquals(104, mine.getTyp());
        assertEquals(file.getAbsolutePath(), mine.getImg());
        // Status 1 holds while the upload and send are still pending.
        assertEquals(1, mine.getStatus());

        Waits.until("sent", () -> ChatScreen.last(chat).getStatus() == 0);
        var upload = f.server.last("/client_api/friend/uploadSource");
        // The upload request records the name of the local file.
        assertEquals(file.getName(), upload.get("file"));
        var send = f.server.last("/client_api/friend/send_notice");
        assertEquals("104", send.get("type"));
        assertEquals("800", send.get("img_w"));
        assertEquals("1200", send.get("img_h"));
        String url = send.get("content");
        // The sent content is the URL under which the fake server stored the upload.
        assertTrue(url, url.startsWith(f.server.base + "/uploads/"));
        assertEquals(url, ChatScreen.last(chat).getImg());
        // The server keeps the picture and serves it back by its URL.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
        // The bubble is sized from the picture: a quarter, at least 250 wide.
        assertEquals(250, ChatScreen.lastRow(chat).findViewById(R.id.iv).getLayoutParams().width);
    }

    @Test
    public void tappingAChatPictureShowsAllPicturesFullScreen() throws Exception {
        // A picture from the friend, then one of mine.
        com.alibaba.fastjson.JSONObject picture = new com.alibaba.fastjson.JSONObject();
        // store() saves the bytes at that path and returns their URL, which becomes the friend's
        // picture.
        picture.put("img", f.server.store("/uploads/friend.jpg", new byte[]{1, 2, 3}));
        picture.put("img_w", 600);
        picture.put("img_h", 600);
        f.server.chat.send(f.friend, "1001", f.me.sid, String.valueOf(f.me.mid), 104, picture, null);
        ChatActivity chat = f.chatWith(f.friend);
        assertEquals(picture.getString("img"), ChatScreen.items(chat).get(0).getImg());
        // Sending one of mine gives the chat two pictures, the friend's first.
        pick(chat, 480, 480, false);
        Waits.until("sent", () -> ChatScreen.last(chat).getStatus() == 0);

        // Tapping the last row's picture, mine, opens the viewer on the second of the two, hence
        // "2/2".
        ChatScreen.tap(ChatScreen.lastRow(chat).findViewById(R.id.iv));
        assertTrue(SPUtils.getBoolean(f.app, "CHAT_DETAIL_ON_RESUME_FALSE"));
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        // The first TextView found depth-first in the viewer is read as its page label.
        TextView page = findText(viewer.getWindow().getDecorView());
        assertEquals("2/2", page.getText().toString());
    }

    @Test
    public void aFailedUploadIsToldAndNothingIsSent() throws Exception {
        ChatActivity chat = f.chatWith(f.friend);
        // broken writes an empty file, which the server refuses with a toast, and no send follows.
        pick(chat, 400, 400, true);
        Waits.until("refused", () -> "上传文件为空".equals(Waits.toast()));
        assertEquals(null, f.server.last("/client_api/friend/send_notice"));
        // Status 2 marks the item as failed.
        Waits.until("marked failed", () -> ChatScreen.last(chat).getStatus() == 2);
    }

    /**
     * Depth-first search: returns v itself if it is a TextView, else the first match among its
     * children in order, else null.
     */
    private static TextView findText(android.view.View v) {
        if (v instanceof TextView) return (TextView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((android.view.ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }
}
