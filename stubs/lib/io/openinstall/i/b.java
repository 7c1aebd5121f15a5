// Stand-in for the OpenInstall SDK's internal APK reader (io.openinstall.i.b), needed by
// io/openinstall/h_2.java: a plain stand-in, it reads the APK's zip comment (the data a channel packer can
// append to an APK) from the end-of-central-directory record, instead of the SDK's own format.
package io.openinstall.i;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

/**
 * Reads the zip comment of an APK.
 */
public class b {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;
    private static final int MAX_COMMENT = 0xFFFF;

    /**
     * The comment of the zip file in channel (empty bytes when it has none), or null when the file has no
     * end-of-central-directory record, i.e. is not a zip.
     */
    public static a a(FileChannel channel) throws IOException {
        long size = channel.size();
        if (size < EOCD_SIZE) {
            return null;
        }
        int tail = (int) Math.min(size, EOCD_SIZE + MAX_COMMENT);
        ByteBuffer buf = ByteBuffer.allocate(tail).order(ByteOrder.LITTLE_ENDIAN);
        long start = size - tail;
        while (buf.hasRemaining()) {
            if (channel.read(buf, start + buf.position()) < 0) {
                break;
            }
        }
        // Searched from the end; a match counts only when its comment runs exactly to the end of the file,
        // so signature bytes inside a comment are passed over.
        for (int pos = tail - EOCD_SIZE; pos >= 0; pos--) {
            if (buf.getInt(pos) != EOCD_SIGNATURE) {
                continue;
            }
            int commentLength = buf.getShort(pos + 20) & 0xFFFF;
            if (pos + EOCD_SIZE + commentLength != tail) {
                continue;
            }
            byte[] comment = new byte[commentLength];
            for (int n = 0; n < commentLength; n++) {
                comment[n] = buf.get(pos + EOCD_SIZE + n);
            }
            return new a(comment);
        }
        return null;
    }
}
