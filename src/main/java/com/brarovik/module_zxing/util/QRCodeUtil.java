/*
 * Turns text into a QR code bitmap and reads text back out of a bitmap, using ZXing. Both
 * generators ask MultiFormatWriter for a BitMatrix, paint set modules opaque black and clear ones
 * opaque white into a row-major int array, and copy that array into an ARGB_8888 bitmap. The
 * decoder converts the bitmap's pixels to luminance, binarizes them with a single global threshold
 * and runs a QR-only reader. A failure is logged and returned as null rather than thrown.
 */
package com.brarovik.module_zxing.util;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.uuzuche.lib_zxing.decoding.DecodeFormatManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * @explain：二维码生成解码
 */

public class QRCodeUtil {

    /**
     * 生成二维码
     *
     * @param string 字符串
     */
    public static Bitmap genQRCode(String string) {
        try {
            Bitmap qrBitmap;
            // The requested size is 260x260 (65*4), but the loops below use the matrix's own width
            // and height rather than assuming that size.
            BitMatrix matrix = new MultiFormatWriter().encode(string,
                    BarcodeFormat.QR_CODE, 65 * 4, 65 * 4);
            int matrixWidth = matrix.getWidth();
            int matrixHeight = matrix.getHeight();
            int[] pixels = new int[matrixWidth * matrixHeight];
            for (int y = 0; y < matrixHeight; y++) {
                for (int x = 0; x < matrixWidth; x++) {
                    if (matrix.get(x, y)) {
                        // The index y*width+x packs pixels row by row; for example, in a 260-wide
                        // matrix, module (3,2) lands at 2*260+3 = 523.
                        pixels[y * matrixWidth + x] = 0xff000000;
                    } else
                        pixels[y * matrixWidth + x] = 0xffffffff;
                }
            }
            qrBitmap = Bitmap.createBitmap(matrixWidth, matrixHeight,
                    Bitmap.Config.ARGB_8888);
            // Offset 0 and stride matrixWidth match the row-major packing above, so each matrix
            // row maps onto one bitmap row.
            qrBitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth,
                    matrixHeight);
            return qrBitmap;
        } catch (Exception e) {
            // Any encoding exception ends here and the method returns null, so callers must check
            // the result before using it.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生成二维码
     *
     * @param string 字符串
     * @param size   二维码尺寸
     */
    public static Bitmap genQRCodeTow(String string, int size) {
        try {
            Bitmap qrBitmap;
            // Same steps as genQRCode, but the caller picks the edge length; a writer exception,
            // for example from an invalid size, is caught below and yields null.
            BitMatrix matrix = new MultiFormatWriter().encode(string,
                    BarcodeFormat.QR_CODE, size, size);
            int matrixWidth = matrix.getWidth();
            int matrixHeight = matrix.getHeight();
            int[] pixels = new int[matrixWidth * matrixHeight];
            for (int y = 0; y < matrixHeight; y++) {
                for (int x = 0; x < matrixWidth; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * matrixWidth + x] = 0xff000000;
                    } else
                        pixels[y * matrixWidth + x] = 0xffffffff;
                }
            }
            qrBitmap = Bitmap.createBitmap(matrixWidth, matrixHeight,
                    Bitmap.Config.ARGB_8888);
            qrBitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth,
                    matrixHeight);
            return qrBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析图片
     *
     * @param bitmap 图片
     */
    public static String decodeQRCode(Bitmap bitmap) {
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>(2);
        Vector<BarcodeFormat> decodeFormats = new Vector<>();
        // A newly created vector is always empty, so this branch always runs and limits the reader
        // to the QR formats listed by DecodeFormatManager.
        if (decodeFormats.isEmpty()) {
            decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Holds one ARGB int per pixel of the whole bitmap, so memory use grows with the bitmap's
        // area.
        int[] data = new int[width * height];
        bitmap.getPixels(data, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, data);
        // GlobalHistogramBinarizer picks one black point for the entire image.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new GlobalHistogramBinarizer(
                source));
        Result result = null;
        QRCodeReader reader = new QRCodeReader();
        try {
            result = reader.decode(binaryBitmap, hints);
        } catch (NotFoundException | ChecksumException | FormatException e) {
            e.printStackTrace();
            Log.e("QRCodeUtil", "Exception1 = " + e.getLocalizedMessage());
        }
        // A null return covers both "no QR code found" and "code found but unreadable".
        if (result != null) {
            return result.getText();
        } else {
            return null;
        }
    }
}
