/*
 * Plays WeChat on the device for the OpenSDK. install registers a com.tencent.mm package signed
 * with the certificate the SDK checks and naming a pay entry activity. request and lastShare read
 * the next started activity as the app's request to WeChat. answer builds WeChat's reply through
 * the SDK's MMessageActV2 and returns the intent it started for the app's entry activity. Each
 * read takes from Robolectric's queue of started activities, so calls must follow the order in
 * which the app started things.
 */
package com.zennetia.s22.module.mine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zennetia.s22.app.BaseApps;

import java.lang.reflect.Field;

/**
 * WeChat on the device, as the real OpenSDK sees it: installed with the certificate the SDK checks;
 * its requests are the Intents the SDK starts, its answers the Intents WeChat sends back (built
 * with the SDK's own MMessageActV2).
 */
public final class WeChat {
    public static final String PKG = "com.tencent.mm";
    public static final String PAY_ENTRY = PKG + ".pay.PayEntryActivity";

    private WeChat() {
    }

    /** Installs WeChat, signed with the certificate the SDK checks it against. */
    public static void install() {
        try {
            // The certificate is read by reflection from the SDK's own field, so the installed
            // signature always equals the one the SDK compares it with.
            Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            cert.setAccessible(true);
            PackageInfo wx = new PackageInfo();
            wx.packageName = PKG;
            wx.signatures = new Signature[]{new Signature((String) cert.get(null))};
            // WeChat names the activity that takes pay requests in its manifest's meta-data
            wx.applicationInfo = new ApplicationInfo();
            wx.applicationInfo.packageName = PKG;
            wx.applicationInfo.metaData = new Bundle();
            // The SDK is given the pay entry class through this meta-data key, which is why the
            // package carries an ApplicationInfo with a Bundle.
            wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", PAY_ENTRY);
            shadowOf(BaseApps.getInstance().getPackageManager()).installPackage(wx);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The extras of the request the app sent WeChat (the next activity started, WeChat's). */
    public static Bundle request() {
        Intent toWx = shadowOf(BaseApps.getInstance()).getNextStartedActivity();
        // The next started activity is taken off the queue, so any other start still queued ahead
        // of WeChat's makes this assertion fail.
        assertTrue("a request to WeChat", toWx != null && PKG.equals(toWx.getComponent().getPackageName()));
        return toWx.getExtras();
    }

    /** The share request the SDK handed to WeChat last, or null. */
    public static SendMessageToWX.Req lastShare() {
        Intent toWx = shadowOf(BaseApps.getInstance()).getNextStartedActivity();
        // Unlike request, lastShare returns null instead of failing when the next start is missing
        // or is not WeChat's.
        if (toWx == null || !PKG.equals(toWx.getComponent().getPackageName())) return null;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(toWx.getExtras());
        return req;
    }

    /** WeChat answers: the Intent it sends to the app's entry activity (other screens' starts passed over). */
    public static Intent answer(BaseResp resp, String entryActivity) {
        BaseApps app = BaseApps.getInstance();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entryActivity;
        args.bundle = bundle;
        // The wrapper reports WeChat's package name, so the message the SDK sends appears to come
        // from WeChat.
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return PKG;
            }
        };
        // send must report success before the started activities are searched for the one it
        // caused.
        assertTrue(MMessageActV2.send(weChat, args));
        Intent toApp;
        // Starts for other screens are read and dropped until the entry activity turns up; if the
        // queue empties first, toApp is null and the assertNotNull below fails.
        while ((toApp = shadowOf(app).getNextStartedActivity()) != null) {
            if (toApp.getComponent() != null && entryActivity.equals(toApp.getComponent().getClassName())) {
                return toApp;
            }
        }
        assertNotNull(entryActivity + " started", toApp);
        return null;
    }
}
