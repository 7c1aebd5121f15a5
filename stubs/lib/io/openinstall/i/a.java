// Stand-in for the OpenInstall SDK's internal APK data (io.openinstall.i.a), needed by
// io/openinstall/h_2.java: a plain stand-in, it holds the bytes io.openinstall.i.b read from the APK file.
package io.openinstall.i;

/**
 * Data read from the installed APK.
 */
public class a {
    private final byte[] data;

    public a(byte[] data) {
        this.data = data;
    }

    /** The bytes read. */
    public byte[] c() {
        return data;
    }
}
