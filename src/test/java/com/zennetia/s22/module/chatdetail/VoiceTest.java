/*
 * Exercises voice messages in ChatActivity: granting the microphone through
 * onRequestPermissionsResult, holding tv_voice to record, then upload and send, and playback of
 * received voices through ShadowMediaPlayer. No microphone exists under Robolectric, so
 * recording() reaches through private fields of the latest dialog to its VoiceRecorder, and the
 * test writes bytes into that recorder's file itself. idleFor advances the main looper to give a
 * recording its length and to let playback finish. A last case denies all-files access and checks
 * that its settings page opens.
 */
package com.zennetia.s22.module.chatdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.Waits;
import com.zennetia.s22.module.chat.ChatActivity;
import com.zennetia.s22.module.chatdetail.voice.VoiceRecorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/** Voice messages: the microphone permission, hold to record, upload and send; playing a received one. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

    private ChatScreen f;

    @Before
    public void setUp() throws Exception {
        f = new ChatScreen();
        // Storage granted earlier (the picture picker asks for it when the chat opens), and a
        // device with external storage.
        shadowOf(f.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // External storage points at a fresh temporary directory, so recordings land in a place
        // the test can write and read.
        ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("sdcard"));
        ShadowEnvironment.addExternalDir("sdcard0");
    }

    @After
    public void tearDown() {
        f.close();
    }

    /** The voice button asks for the microphone; the system grants it (and all-files access when allowed). */
    private void voiceMode(ChatActivity chat, boolean filesAccess) {
        // Tapping voice asks for permission. The test grants it, then delivers the answer with
        // request code 200 as the system would.
        ChatScreen.tap(chat.findViewById(R.id.iv_voice));
        shadowOf(f.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppOpsManager ops = (AppOpsManager) f.app.getSystemService(Context.APP_OPS_SERVICE);
        // The all-files app-op is set before the answer arrives, so the handler sees it: allowed
        // shows the hold button, errored hides it and opens settings.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(), f.app.getPackageName(),
                filesAccess ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
        chat.onRequestPermissionsResult(200, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /**
     * Touches at x 10 and the given y. A press at 300 then a move to 150 slides up and cancels,
     * while a press and release both at 50 send.
     */
    private static void touch(View v, int action, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0));
    }

    /** The file the recorder writes (the microphone is a device: the test captures the audio into it). */
    private static String recording() throws Exception {
        // Reflection: the dialog's private "wrapper" field, then "voiceRecorderWrapper" declared
        // on the wrapper's superclass. Renaming either field breaks this helper.
        Object dialog = ShadowDialog.getLatestDialog();
        Field wrapperField = dialog.getClass().getDeclaredField("wrapper");
        wrapperField.setAccessible(true);
        Object wrapper = wrapperField.get(dialog);
        Field recorderField = wrapper.getClass().getSuperclass().getDeclaredField("voiceRecorderWrapper");
        recorderField.setAccessible(true);
        VoiceRecorder recorder = (VoiceRecorder) recorderField.get(wrapper);
        // The path is read only once the recorder reports that it is recording.
        Waits.until("recording", recorder::isRecording);
        Field path = VoiceRecorder.class.getDeclaredField("path");
        path.setAccessible(true);
        return (String) path.get(recorder);
    }

    @Test
    public void aHeldRecordingIsUploadedAndSentWithItsLength() throws Exception {
        ChatActivity chat = f.chatWith(f.friend);
        voiceMode(chat, true);
        View hold = chat.findViewById(R.id.tv_voice);
        assertEquals(View.VISIBLE, hold.getVisibility());

        touch(hold, MotionEvent.ACTION_DOWN, 50);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        String path = recording();
        // Recordings are written under zennetia/voice with a temp_ prefix.
        assertTrue(path, path.contains("/zennetia/voice/temp_"));
        byte[] audio = {0x0f, 0x1e, 0x2d, 0x3c};
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(audio);
        }
        // 2300 ms of looper time gives 2.3 s, which is rounded up to 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
        touch(hold, MotionEvent.ACTION_UP, 50);
        // Releasing the button closes the recording dialog.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        // Shown at once with its length rounded up to seconds, then uploaded and sent.
        assertEquals(101, ChatScreen.last(chat).getTyp());
        assertEquals("3", ChatScreen.last(chat).getDuration());
        assertEquals("3''", ChatScreen.text(ChatScreen.lastRow(chat), R.id.tv_content));
        Waits.until("sent", () -> ChatScreen.last(chat).getStatus() == 0);
        var send = f.server.last("/client_api/friend/send_notice");
        assertEquals("101", send.get("type"));
        assertEquals("3", send.get("duration"));
        // The uploaded file is the recorder's own, and the served content equals the bytes the
        // test wrote.
        assertEquals(new File(path).getName(), f.server.last("/client_api/friend/uploadSource").get("file"));
        try (InputStream in = new URL(send.get("content")).openStream()) {
            assertEquals(new String(audio), new String(in.readAllBytes()));
        }
        // After sending, the item plays from the served URL instead of the local file.
        assertEquals(send.get("content"), ChatScreen.last(chat).getAudioUrl());
    }

    @Test
    public void nothingRecordedOrCancelledSendsNothing() throws Exception {
        ChatActivity chat = f.chatWith(f.friend);
        voiceMode(chat, true);
        View hold = chat.findViewById(R.id.tv_voice);
        // Nothing captured: the file is empty and the code drops it.
        touch(hold, MotionEvent.ACTION_DOWN, 50);
        // Waits for recording to start but writes nothing, so the file stays empty and release
        // drops it.
        recording();
        touch(hold, MotionEvent.ACTION_UP, 50);
        // Sliding up cancels and throws the recording away.
        touch(hold, MotionEvent.ACTION_DOWN, 300);
        // A second recording, given one byte so it would not count as empty.
        String path = recording();
        Files.write(new File(path).toPath(), new byte[]{1});
        touch(hold, MotionEvent.ACTION_MOVE, 150);
        // The slide deletes the file at once, before release.
        assertTrue(!new File(path).exists());
        touch(hold, MotionEvent.ACTION_UP, 150);
        // One second lets any delayed work run before checking that nothing was uploaded and no
        // row was added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(f.server.last("/client_api/friend/uploadSource"));
        assertEquals(0, ChatScreen.items(chat).size());
    }

    @Test
    public void withoutAllFilesAccessItsSettingsPageOpens() {
        ChatActivity chat = f.chatWith(f.friend);
        voiceMode(chat, false);
        assertEquals(View.GONE, chat.findViewById(R.id.tv_voice).getVisibility());
        android.content.Intent settings;
        // Skips other started intents until the all-files settings one, which must target this
        // app's package.
        do {
            settings = shadowOf(chat).getNextStartedActivityForResult().intent;
        } while (!Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION.equals(settings.getAction()));
        assertEquals("package:" + f.app.getPackageName(), settings.getDataString());
    }

    @Test
    public void aReceivedVoicePlaysAndADamagedOneIsTold() {
        JSONObject voice = new JSONObject();
        voice.put("audio", f.server.store("/uploads/hi.aac", new byte[]{1, 2}));
        voice.put("duration", "12");
        f.server.chat.send(f.friend, "1001", f.me.sid, String.valueOf(f.me.mid), 101, voice, null);
        // Registers 1000 ms of media at that URL with the shadow player, so playback can reach its
        // end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getString("audio")), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ChatActivity chat = f.chatWith(f.friend);
        View row = ChatScreen.lastRow(chat);
        assertEquals("12''", ChatScreen.text(row, R.id.tv_content));
        // The bubble width comes from the 12 s duration.
        assertEquals(260, row.findViewById(R.id.rl).getLayoutParams().width);

        row.findViewById(R.id.rl).performClick();
        ImageView icon = row.findViewById(R.id.iv_voice);
        // While playing, the icon shows the animated drawable.
        assertEquals(R.drawable.chatting_voice_playing_anim_l, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Played to its end: the icon is back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.mipmap.ic_voice_normal_l, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // A voice message without its audio.
        JSONObject damaged = new JSONObject();
        damaged.put("audio", "");
        damaged.put("duration", "1");
        f.server.chat.send(f.friend, "1001", f.me.sid, String.valueOf(f.me.mid), 101, damaged, null);
        // Reopening the chat makes the damaged message the last row.
        ChatActivity again = f.chatWith(f.friend);
        ChatScreen.lastRow(again).findViewById(R.id.rl).performClick();
        // Tapping a voice message that has no audio gives a toast.
        assertEquals("语音受损，播放出错", Waits.toast());
    }
}
