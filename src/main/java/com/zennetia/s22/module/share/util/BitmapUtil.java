/*
 * Bitmap helpers for sharing: a 32×32 thumbnail of the app logo, size-bounded encoding of a bitmap
 * to bytes, and decoding bytes back.
 */
package com.zennetia.s22.module.share.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zennetia.s22.R;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    private static final int THUMB_SIZE = 32;

    /**
     * Scales the logo resource to a THUMB_SIZE square and recycles the full-size decode, so only
     * the returned copy stays usable.
     */
    public static Bitmap getDefaultLogo(Activity activity){
        final Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.logo);
        final Bitmap newBmp = Bitmap.createScaledBitmap(logo, THUMB_SIZE, THUMB_SIZE, true);
        logo.recycle();
        return newBmp;
    }

    /**
     * Returns null for a null bitmap or on any exception; when needRecycle is true the bitmap is
     * recycled after encoding, so the caller must not draw it again.
     */
    public static byte[] bmpToByteArray(Bitmap imgBitmap,
                                        final boolean needRecycle,int size) {
        if (imgBitmap == null) {
            return null;
        }
        byte[] bytes = null;

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int i = 100;
            // PNG ignores the quality value, so this first try is lossless; only if it exceeds
            // size bytes does the loop switch to JPEG at qualities 100, 50, 25, 12, 6, 3, 1 and 0,
            // stopping after 0 even if still too large.
            imgBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            while (baos.toByteArray().length > size) { // 循环判断如果压缩后图片是否大于size,大于继续压缩
                baos.reset();// 重置baos即清空baos
                imgBitmap.compress(Bitmap.CompressFormat.JPEG, i, baos);// 按质量i压缩，把压缩后的数据存放到baos中
                if (i == 0) break;
                i /= 2;
            }
            bytes = baos.toByteArray();
            if (needRecycle) {
                imgBitmap.recycle();
            }
            baos.close();
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Needs a non-null array; an empty one gives null, as does data BitmapFactory cannot decode.
     */
    public static Bitmap Bytes2Bimap(byte[] b) {
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }

}
