/*
 * Image file helpers. They encode a file's image as Base64 JPEG text (optionally as a data URI),
 * decode Base64 back to a Bitmap, and delete a file. They also save a Bitmap into a qrcode picture
 * folder, either by writing the file directly and sending a media-scanner broadcast or through a
 * MediaStore insert. The methods are independent static calls and share no state.
 */
package com.zennetia.s22.util.base;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {

    /**
     * The path must point to a decodable image; otherwise decodeFile gives null and the compress
     * call throws. Any source format is re-encoded as JPEG at quality 100, and Base64.DEFAULT
     * wraps the output with line breaks.
     */
    public static String pathToBase64(String path) {
        Bitmap bmp = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    public static String pathToBase64ByUpload(String path) {
        Bitmap bmp = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        String strData = Base64.encodeToString(byteArray, Base64.DEFAULT);
        // Uses the same encoding as pathToBase64 but adds a JPEG data-URI prefix. The line breaks
        // from Base64.DEFAULT stay inside the string.
        strData = "data:image/jpeg;base64," + strData;
        return strData;
    }

    public static Bitmap Base64ToBitmap(String str) {
        byte[] bitmapArray;
        // Expects bare Base64, so the prefix added by pathToBase64ByUpload must be stripped first.
        // Malformed Base64 makes decode throw IllegalArgumentException, and bytes that are not an
        // image make decodeByteArray return null.
        bitmapArray = Base64.decode(str, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        return bitmap;
    }

    // 删除图片
    public static boolean deleteFile(String path) {
        // A result of true means only that no exception was thrown. A missing file, or a delete
        // that File.delete reports as failed, still yields true.
        boolean bln = false;
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            bln = true;
        } catch (Exception e) {
        }
        return bln;
    }

    /**
     * 图片保存相册
     *
     * 1.外部存储根目录的绝对路径：Environment.getExternalStorageDirectory().getAbsolutePath();
     *
     * 2.拼接上存放图片的文件夹名字 qrcode。
     *
     * 3.创建文件夹
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp, String filename) {
        // 首先保存图片
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "qrcode";
        // Only mkdir is called, so the external storage root must already exist. If the folder
        // cannot be made, opening the stream throws an IOException subclass and the method returns
        // false.
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // An existing file with the same name is truncated and overwritten.
        File file = new File(appDir, filename);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            // The file is written as JPEG at quality 80, whatever extension the filename has.
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();

            // 通知图库更新
            Uri uri = Uri.fromFile(file);
            // The scan broadcast is sent whenever the stream closes normally, even if compress
            // returned false; only the return value reflects isSuccess.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(intent);

            if (isSuccess) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
    通过 MediaStore 把图片保存到公共图片目录下的 qrcode 文件夹
     */
    public static boolean saveImageToGallery2(Context context, Bitmap bmp) {
        // 图片名
        Long timeDate = System.currentTimeMillis();// 当前时间
        // Builds a name of the form Screenshot_yyyyMMdd-HHmmss.png from the local time, so two
        // saves within the same second ask for the same display name. MediaStore date columns are
        // in seconds, which is why the timestamps below are divided by 1000.
        String picName = String.format("Screenshot_%s.png", new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date(timeDate)));

        // 创建图片的ContentValues信息
        ContentValues values = new ContentValues();

        // 创建子目录（文件路径）
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "qrcode");
        // 设置图片名字
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, picName);
        // 设置图片格式
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        // 设置图片添加时间
        values.put(MediaStore.MediaColumns.DATE_ADDED, timeDate / 1000);
        // 设置图片修改时间
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, timeDate / 1000);
        // 设置图片过期时间（一天后）
        values.put(MediaStore.MediaColumns.DATE_EXPIRES, (timeDate + 86400000L) / 1000);

        // 此 field 用于在开始处理图像时对其进行独占访问。
        // 如果任何其他应用程序尝试读取或写入此已将该字段设置为 1 的文件，则系统将返回文件尚未准备好错误。
        // 启动处理后，此值应再次设置为 0。
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);

        // 获取ContentResolver
        ContentResolver resolver = context.getContentResolver();

        // ContentResolver根据values信息创建图片，并返回图片的Uri
        // 注意请求返回的图片Uri
        Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // The row is inserted as pending with a one-day expiry, then written, then published. On
        // an IOException the row is deleted, so no half-written image stays behind.
        try {
            // 获取图片的OutputStream
            try (OutputStream outputStream = resolver.openOutputStream(insertUri)) {
                // 将图片流写入
                boolean isSuccess = bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                // A false from compress is turned into an IOException so that the same catch
                // deletes the pending row.
                if (!isSuccess) {
                    throw new IOException("Failed to compress");
                }
            }

            // Clearing values first makes the update touch only IS_PENDING and DATE_EXPIRES.
            // Setting pending to 0 makes the image visible to others, and the null expiry keeps it
            // from lapsing after a day.
            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
            resolver.update(insertUri, values, null, null);
            return true;
        } catch (IOException e) {
            // 创建图片失败时，删除Uri
            resolver.delete(insertUri, null);
            lg.d("Exception", e.toString());
            return false;
        }
    }
}
