/*
 * Gathers app and device values once and hands them out through accessor methods. a(Context) keeps
 * one shared instance built on the application context under a lock. The constructor reads
 * package, version and build fields, serial and Android ID, turning empty identifiers, or those
 * equal to c.x or c.t ignoring case, into null. a() computes the signing-certificate fingerprint
 * lazily and caches it, while k() and l() read the APK file and the network interfaces again on
 * every call.
 */
package io.openinstall;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import io.openinstall.i.a;
import io.openinstall.i.b;
import io.openinstall.k.c;
import io.openinstall.k.e;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public class h_2 {
    /**
     * Guards the creation of sInstance in a(Context).
     */
    private static final Object LOCK = new Object();
    private static h_2 sInstance;

    private final e logger = e.a("Inf");
    private final Context context;
    private final String packageName;
    private final String osVersion;
    /**
     * Boxed so it can stay null when the package lookup below fails.
     */
    private final Integer versionCode;
    private final String versionName;
    private final String model;
    private final String buildId;
    private final String display;
    private final String brand;
    private final String serial;
    private final String androidId;

    /**
     * Not final: filled by the first successful a() call.
     */
    private String signatureSha1;

    private h_2(Context context) {
        this.context = context;

        packageName = context.getPackageName();
        osVersion = Build.VERSION.RELEASE;

        // Both stay null if the package lookup throws NameNotFoundException.
        Integer code = null;
        String name = null;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            code = packageInfo.versionCode;
            name = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {

        }
        versionCode = code;
        versionName = name;
        model = Build.MODEL;
        buildId = Build.ID;
        display = Build.DISPLAY;
        brand = Build.BRAND;

        String serial = null;
        // Below Android O the Build.SERIAL field is read directly; from O on getSerial() needs the
        // phone-state permission and throws SecurityException without it, leaving null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            serial = Build.SERIAL;
        } else {
            try {
                serial = Build.getSerial();
            } catch (SecurityException ignored) {
                serial = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // After this, i() returns either null or a non-empty value that differs from c.x.
        if (isUnknownSerial(serial)) {
            serial = null;
        }
        this.serial = serial;

        String androidId = null;
        try {
            androidId = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After this, j() returns either null or a non-empty value that differs from c.t.
        if (isUnknownAndroidId(androidId)) {
            androidId = null;
        }
        this.androidId = androidId;
    }

    /**
     * The first caller's context decides the instance; later calls ignore their argument and
     * return the same object.
     */
    public static h_2 a(Context context) {
        synchronized (LOCK) {
            if (sInstance == null) {
                // The application context keeps the shared instance from holding on to an
                // activity.
                sInstance = new h_2(context.getApplicationContext());
            }
        }
        return sInstance;
    }

    private boolean isUnknownSerial(String serial) {
        return TextUtils.isEmpty(serial) || serial.equalsIgnoreCase(c.x);
    }

    private boolean isUnknownAndroidId(String androidId) {
        if (TextUtils.isEmpty(androidId)) {
            return true;
        }
        return androidId.equalsIgnoreCase(c.t);
    }

    public String a() {
        // A value is cached only after a successful read; after a failure signatureSha1 stays null
        // and the next call tries again.
        if (signatureSha1 != null) {
            return signatureSha1;
        }

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first certificate is hashed; an empty signatures array ends in the generic
            // catch and leaves the result null.
            byte[] cert = packageInfo.signatures[0].toByteArray();

            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);

            StringBuilder hexString = new StringBuilder();
            for (byte b : publicKey) {
                // Masking with 0xFF makes the signed byte 0..255: byte -1 gives "FF", byte 10
                // gives "A", which is padded to "0A".
                String appendString = Integer.toHexString(0xFF & b).toUpperCase(Locale.US);
                if (appendString.length() == 1) hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the trailing colon; a 20-byte SHA-1 gives 20 hex pairs joined by 19 colons, 59
            // characters.
            signatureSha1 = result.substring(0, result.length()-1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signatureSha1;
    }

    public String b() {
        return packageName;
    }

    public String c() {
        return osVersion;
    }

    public Integer d() {
        return versionCode;
    }

    public String e() {
        return model;
    }

    public String f() {
        return buildId;
    }

    public String g() {
        return display;
    }

    public String h() {
        return brand;
    }

    public String i() {
        return serial;
    }

    public String j() {
        return androidId;
    }

    // Data read from the installed APK, Base64-encoded; "" when absent, null on read errors
    public String k() {
        // Path of the installed base APK, opened read-only below.
        String sourceDir = context.getApplicationInfo().sourceDir;
        FileChannel channel = null;
        try {
            // If opening throws, channel stays null and finally has nothing to close.
            final RandomAccessFile raf = new RandomAccessFile(sourceDir, "r");
            channel = raf.getChannel();
            // A null result here, or a null from c(), yields "" rather than null, so callers can
            // tell absent data from a read error.
            a zip = b.a(channel);
            if (zip != null) {
                byte[] data = zip.c();
                if (data != null) {
                    // URL_SAFE | NO_WRAP: one line, with '-' and '_' in place of '+' and '/'.
                    return new String(
                            Base64.encode(data, Base64.URL_SAFE | Base64.NO_WRAP), "UTF-8");
                }
            }
            return "";
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
        // Reached only after one of the catches above.
        return null;
    }

    /**
     * Returns a raw List of host-address strings, empty when there are no interfaces; on an
     * exception midway the addresses collected so far are still returned.
     */
    public List l() {
        List ips = new ArrayList<>();
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when the device has no interfaces.
            if (en != null) {
                while (en.hasMoreElements()) {
                    NetworkInterface ni = en.nextElement();
                    Enumeration<InetAddress> enIp = ni.getInetAddresses();
                    while (enIp.hasMoreElements()) {
                        InetAddress ia = enIp.nextElement();
                        // Loopback addresses are skipped; IPv6 addresses are kept and may carry a
                        // scope suffix such as "%wlan0".
                        if (!ia.isLoopbackAddress()) {
                            ips.add(ia.getHostAddress());
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ips;
    }
}
