/*
 * Replaces GifInfoHandle's native methods with Glide's StandardGifDecoder. openFileDescriptor
 * decodes the whole GIF and returns a numeric handle. The size and frame queries look the decoder
 * up by that handle. renderFrame steps the decoder one frame and draws it into the caller's
 * bitmap, and free forgets the handle. A handle must not be used after free.
 */
package com.zennetia.s22.shadow;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for android-gif-drawable's native decoder (libpl_droidsonroids_gif.so, built for
 * Android only, so it can't load on the host JVM): a GIF opened from a resource (as GifImageView's
 * src opens it) is decoded with Glide's pure-Java gif decoder, frame by frame into the drawable's
 * buffer. Registered in robolectric.properties, with pl.droidsonroids.gif instrumented.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    /**
     * Handles count up from 1, so no open GIF ever gets 0.
     */
    private static final AtomicLong NEXT = new AtomicLong(1);
    /**
     * Open decoders by handle; the concurrent map allows lookups and frees from any thread.
     */
    private static final Map<Long, StandardGifDecoder> OPEN = new ConcurrentHashMap<>();

    /** The native library is not loaded. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long openFileDescriptor(FileDescriptor fd, long offset, boolean closeOriginal) throws IOException {
        FileInputStream in = new FileInputStream(fd);
        // Reading starts at offset, where the GIF begins inside the descriptor's file.
        in.getChannel().position(offset);
        StandardGifDecoder decoder = new StandardGifDecoder(new Bitmaps());
        decoder.read(in, 0);
        // The open fails rather than keep a decoder that has no frame to draw.
        if (decoder.getStatus() != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
            throw new IOException("not a GIF");
        }
        long ptr = NEXT.getAndIncrement();
        OPEN.put(ptr, decoder);
        return ptr;
    }

    @Implementation
    protected static int getWidth(long ptr) {
        // Like the other queries, this expects an open handle; after free the map holds nothing
        // for it.
        return OPEN.get(ptr).getWidth();
    }

    @Implementation
    protected static int getHeight(long ptr) {
        return OPEN.get(ptr).getHeight();
    }

    @Implementation
    protected static int getNumberOfFrames(long ptr) {
        return OPEN.get(ptr).getFrameCount();
    }

    @Implementation
    protected static int getCurrentFrameIndex(long ptr) {
        return OPEN.get(ptr).getCurrentFrameIndex();
    }

    /** Draws the next frame into the buffer; returns how long it stays, in ms. */
    @Implementation
    protected static long renderFrame(long ptr, Bitmap buffer) {
        StandardGifDecoder decoder = OPEN.get(ptr);
        if (decoder == null) return -1;
        // Locks the decoder so that advance and getNextFrame are not interleaved with another
        // render of the same handle.
        synchronized (decoder) {
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            // The frame is drawn at the top-left over whatever the buffer held, without clearing
            // it first.
            if (frame != null) new Canvas(buffer).drawBitmap(frame, 0, 0, null);
            // Delays under 20 ms are raised to 20, so a frame with delay 0 or 10 still stays 20
            // ms.
            return Math.max(decoder.getNextDelay(), 20);
        }
    }

    @Implementation
    protected static void free(long ptr) {
        OPEN.remove(ptr);
    }

    /** Frames the decoder draws into: plain bitmaps and arrays. */
    private static class Bitmaps implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            // Every request gets a new bitmap, and the release methods below do nothing, so
            // nothing is reused.
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
