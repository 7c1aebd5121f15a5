// Stand-in for the OpenInstall SDK's internal constants (io.openinstall.k.c), needed by io/openinstall/h_2.java:
// a plain stand-in, the two device values that identify no device.
package io.openinstall.k;

import android.os.Build;

/**
 * Values h_2 treats as "no value".
 */
public class c {
    /** What Build.SERIAL / Build.getSerial() give when the serial is unknown. */
    public static final String x = Build.UNKNOWN;
    /** The ANDROID_ID that many devices of an early Android release share, so it tells none apart. */
    public static final String t = "9774d56d682e549c";
}
