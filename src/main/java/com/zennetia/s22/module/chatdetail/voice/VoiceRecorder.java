/*
 * Wraps one MediaRecorder at a time. start builds and starts it, then posts the poll runnable to
 * the main looper. The poll re-posts itself every POLL_INTERVAL ms and passes amplitude and
 * elapsed time to the two overridable hooks, until stop clears the recording flag and removes it.
 * start and stop are synchronized on the instance, and the poll takes the same lock to read the
 * recorder, so a background start or stop cannot release it mid-read. The flag and the times are
 * volatile because they are written on the calling thread and read on the main thread.
 */
package com.zennetia.s22.module.chatdetail.voice;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;

/**
 * Records the microphone into an AAC (.aac, ADTS) file. While recording it reports the volume
 * (MediaRecorder's max amplitude, 0 to 32767) and the elapsed time every 100 ms on the main thread.
 * start may be called from a background thread.
 */
public abstract class VoiceRecorder {
    private static final String TAG = "VoiceRecorder";
    private static final long POLL_INTERVAL = 100;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private String path;
    /**
     * Set only after the recorder has started, so a failed start leaves it false and polling never
     * begins.
     */
    private volatile boolean recording = false;
    private volatile long startTime;
    private volatile long duration;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // Ends the polling chain once stop has cleared the flag; a run that was already queued
            // still reaches this check and returns.
            if (!recording) {
                return;
            }
            // Stays 0 when the recorder is already gone or the read throws, so the hook still gets
            // a value on every poll.
            double volumn = 0;
            try {
                synchronized (VoiceRecorder.this) {
                    if (recorder != null) {
                        volumn = recorder.getMaxAmplitude();
                    }
                }
            } catch (Exception e) {
                // A failed read costs only this one sample; polling carries on.
                Log.w(TAG, "getMaxAmplitude() failed", e);
            }
            volumnCaptured(volumn);
            durationChanged(getDuration());
            handler.postDelayed(this, POLL_INTERVAL);
        }
    };

    public VoiceRecorder(Activity activity) {
        this.activity = activity;
    }

    /** Called on the main thread with the loudest level since the last call. */
    protected void volumnCaptured(double volumn) {
    }

    /** Called on the main thread with the milliseconds recorded so far. */
    protected void durationChanged(long duration) {
    }

    /** Starts recording into path, creating its folder; a recording still running is stopped first. */
    public synchronized void start(String path) throws Exception {
        // Reusing one instance stops and releases the old recorder first; if that stop throws
        // because nothing was captured, this start is aborted as well.
        if (recording) {
            stop();
        }
        File parent = new File(path).getParentFile();
        // A path with no parent folder skips this check; a folder that cannot be made ends the
        // start before any recorder exists.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new Exception("cannot create folder " + parent.getAbsolutePath());
        }
        // MediaRecorder needs this order: source, then format, then encoder and its settings and
        // the file, then prepare and start. At 32000 bit/s a 60 s clip comes to about 240000
        // bytes.
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioSamplingRate(16000);
            mediaRecorder.setAudioEncodingBitRate(32000);
            mediaRecorder.setOutputFile(path);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            // Releases the half-set-up recorder so the microphone is not held, then passes the
            // error on with no field changed.
            mediaRecorder.release();
            throw e;
        }
        this.recorder = mediaRecorder;
        this.path = path;
        this.duration = 0;
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so the
        // measured length stays right.
        this.startTime = SystemClock.elapsedRealtime();
        this.recording = true;
        // The first poll runs on a later main-loop turn and reports a duration near 0.
        handler.post(poll);
    }

    /** Stops recording and returns the file path, or null when nothing was recording. */
    public synchronized String stop() throws Exception {
        if (!recording) {
            return null;
        }
        // Cleared before anything else, so a poll already waiting on the main queue returns at
        // once.
        recording = false;
        handler.removeCallbacks(poll);
        // Fixed here: a recording started at 50000 and stopped at 53500 gives 3500, which
        // getDuration returns from now on.
        duration = SystemClock.elapsedRealtime() - startTime;
        MediaRecorder mediaRecorder = recorder;
        recorder = null;
        try {
            // Throws when stopped before any audio was captured; the file is then unusable.
            mediaRecorder.stop();
        } finally {
            // Release runs even when stop throws, so the recorder is never left allocated; the
            // exception still reaches the caller, and the path is then not returned.
            mediaRecorder.release();
        }
        return path;
    }

    public boolean isRecording() {
        return recording;
    }

    /** Milliseconds recorded: running time while recording, else the length of the last recording. */
    public long getDuration() {
        if (recording) {
            return SystemClock.elapsedRealtime() - startTime;
        }
        return duration;
    }

    public void resetDuration() {
        // Clears only the stored length; while recording, getDuration still reports the running
        // time.
        duration = 0;
    }
}
