package com.zennetia.s22.module.h5;

import static org.junit.Assert.assertEquals;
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
import com.zennetia.s22.app.BaseApps;

import java.lang.reflect.Field;

/**
 * WeChat on the device, as the real OpenSDK sees it: installed with the certificate the SDK checks
 * (as in WxLoginTest); its requests are the Intents the SDK starts, its answers the Intents WeChat
 * sends back (built with the SDK's own MMessageActV2).
 */
final class WeChat {
    static final String PKG = "com.tencent.mm";
    static final String PAY_ENTRY = PKG + ".pay.PayEntryActivity";

    private WeChat() {
    }

    static void install(BaseApps app) throws Exception {
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = PKG;
        wx.signatures = new Signature[]{new Signature((String) cert.get(null))};
        // WeChat names the activity that takes pay requests in its manifest's meta-data
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = PKG;
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", PAY_ENTRY);
        shadowOf(app.getPackageManager()).installPackage(wx);
    }

    /** The extras of the request the app sent WeChat (the next activity started, WeChat's). */
    static Bundle request(BaseApps app) {
        Intent toWx = shadowOf(app).getNextStartedActivity();
        assertTrue("a request to WeChat", toWx != null && PKG.equals(toWx.getComponent().getPackageName()));
        return toWx.getExtras();
    }

    /** WeChat answers: the Intent it sends to the app's entry activity; returns that Intent. */
    static Intent answer(BaseApps app, BaseResp resp, String entryActivity) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entryActivity;
        args.bundle = bundle;
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return PKG;
            }
        };
        assertTrue(MMessageActV2.send(weChat, args));
        Intent toApp = shadowOf(app).getNextStartedActivity();
        assertEquals(entryActivity, toApp.getComponent().getClassName());
        return toApp;
    }
}
