// Stand-in for lib_zxing (com.uuzuche.lib_zxing), the zxing scanner library: only the members this app calls.
package com.uuzuche.lib_zxing.decoding;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;

/**
 * The groups of code formats a decoder is asked to look for.
 */
public final class DecodeFormatManager {

    /** Product codes (EAN/UPC). */
    public static final Vector<BarcodeFormat> PRODUCT_FORMATS;
    /** Every one-dimensional bar code: the product codes and the industrial ones. */
    public static final Vector<BarcodeFormat> ONE_D_FORMATS;
    /** QR codes only. */
    public static final Vector<BarcodeFormat> QR_CODE_FORMATS;
    /** Data Matrix codes only. */
    public static final Vector<BarcodeFormat> DATA_MATRIX_FORMATS;

    static {
        PRODUCT_FORMATS = new Vector<>(5);
        PRODUCT_FORMATS.add(BarcodeFormat.UPC_A);
        PRODUCT_FORMATS.add(BarcodeFormat.UPC_E);
        PRODUCT_FORMATS.add(BarcodeFormat.EAN_13);
        PRODUCT_FORMATS.add(BarcodeFormat.EAN_8);
        ONE_D_FORMATS = new Vector<>(PRODUCT_FORMATS.size() + 4);
        ONE_D_FORMATS.addAll(PRODUCT_FORMATS);
        ONE_D_FORMATS.add(BarcodeFormat.CODE_39);
        ONE_D_FORMATS.add(BarcodeFormat.CODE_93);
        ONE_D_FORMATS.add(BarcodeFormat.CODE_128);
        ONE_D_FORMATS.add(BarcodeFormat.ITF);
        QR_CODE_FORMATS = new Vector<>(1);
        QR_CODE_FORMATS.add(BarcodeFormat.QR_CODE);
        DATA_MATRIX_FORMATS = new Vector<>(1);
        DATA_MATRIX_FORMATS.add(BarcodeFormat.DATA_MATRIX);
    }

    private DecodeFormatManager() {
    }
}
