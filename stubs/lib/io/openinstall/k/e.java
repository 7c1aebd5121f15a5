// Stand-in for the OpenInstall SDK's internal logger (io.openinstall.k.e), needed by io/openinstall/h_2.java:
// a plain stand-in, it only keeps the tag
// (h_2 logs nothing through it).
package io.openinstall.k;

/**
 * A logger for one tag.
 */
public class e {
    private final String tag;

    private e(String tag) {
        this.tag = tag;
    }

    /** The logger for the given tag. */
    public static e a(String tag) {
        return new e(tag);
    }
}
