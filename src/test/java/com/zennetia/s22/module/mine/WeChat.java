package com.zennetia.s22.module.mine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zennetia.s22.app.BaseApps;

import java.lang.reflect.Field;

/** WeChat on the device, as the real OpenSDK sees it. */
public final class WeChat {
    private WeChat() {
    }

    /** Installs WeChat, signed with the certificate the SDK checks it against. */
    public static void install() {
        try {
            Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            cert.setAccessible(true);
            PackageInfo wx = new PackageInfo();
            wx.packageName = "com.tencent.mm";
            wx.signatures = new Signature[]{new Signature((String) cert.get(null))};
            shadowOf(BaseApps.getInstance().getPackageManager()).installPackage(wx);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The share request the SDK handed to WeChat last, or null. */
    public static SendMessageToWX.Req lastShare() {
        Intent toWx = shadowOf(BaseApps.getInstance()).getNextStartedActivity();
        if (toWx == null || !"com.tencent.mm".equals(toWx.getComponent().getPackageName())) return null;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(toWx.getExtras());
        return req;
    }
}
