/*
 * Keeps one process-wide helper holding at most one MediaPlayer. play releases any current player,
 * creates one for the raw resource and starts it. The completion callback frees that player unless
 * a newer play has replaced it. All access to player happens under the helper's lock.
 */
package com.zennetia.s22.module.chatdetail.voice;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays short prompt sounds from res/raw, one at a time: a new prompt stops the one still playing.
 */
public class MediaPlayerHelper {
    private static final String TAG = "MediaPlayerHelper";
    private static MediaPlayerHelper instance;

    private final Context context;
    private MediaPlayer player;

    private MediaPlayerHelper(Context context) {
        // Keeps the application context, so the static instance does not hold on to an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The first caller's context builds the instance; later contexts are ignored.
     */
    public static synchronized MediaPlayerHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MediaPlayerHelper(context);
        }
        return instance;
    }

    /** Plays the raw sound rawResId; a sound that cannot be opened is logged and skipped. */
    public synchronized void play(int rawResId) {
        release();
        try {
            // MediaPlayer.create returns null when it cannot prepare the sound; that case and a
            // thrown exception are both handled just below.
            player = MediaPlayer.create(context, rawResId);
        } catch (Exception e) {
            Log.w(TAG, "play(" + rawResId + ") failed", e);
            player = null;
        }
        if (player == null) {
            Log.w(TAG, "play(" + rawResId + "): sound could not be opened");
            return;
        }
        // Local copy, so the callback compares against the player it was attached to, not whatever
        // player holds later.
        final MediaPlayer current = player;
        current.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                synchronized (MediaPlayerHelper.this) {
                    // Only the player that finished is released; a newer prompt keeps playing.
                    if (player == current) {
                        release();
                    }
                }
            }
        });
        current.start();
    }

    /**
     * Callers hold the lock: play and the completion callback both run this inside synchronized.
     */
    private void release() {
        if (player != null) {
            try {
                player.release();
            } catch (Exception e) {
                Log.w(TAG, "release() failed", e);
            }
            player = null;
        }
    }
}
