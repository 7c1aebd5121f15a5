package com.zennetia.s22.module.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.wxapi.WXEntryActivity;

import org.robolectric.Robolectric;

/**
 * WeChat for the share tests: installed (signed as the real OpenSDK checks), the share request the
 * app sent it, and its answer sent back to the app's WXEntryActivity as WeChat sends it.
 */
final class WeChat {
    static final String PKG = "com.tencent.mm";

    private WeChat() {
    }

    static void install() throws Exception {
        java.lang.reflect.Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = PKG;
        wx.signatures = new Signature[]{new Signature((String) cert.get(null))};
        shadowOf(BaseApps.getInstance().getPackageManager()).installPackage(wx);
    }

    /** The share request WeChat was just opened with. */
    static SendMessageToWX.Req received() {
        Intent toWx = shadowOf(BaseApps.getInstance()).getNextStartedActivity();
        assertEquals(PKG, toWx.getComponent().getPackageName());
        return new SendMessageToWX.Req(toWx.getExtras());
    }

    /** WeChat answers the share request: its Intent starts the app's WXEntryActivity. */
    static void answers(SendMessageToWX.Req req, int errCode) {
        BaseApps app = BaseApps.getInstance();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        resp.transaction = req.transaction;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return PKG;
            }
        };
        assertTrue(MMessageActV2.send(weChat, args));
        Intent toApp = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), toApp.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, toApp).setup();
    }
}
