package com.zennetia.s22.module.share;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.wxapi.WXEntryActivity;

import java.util.function.Predicate;

import org.robolectric.Robolectric;

/**
 * WeChat for the share tests: installed (as the Mine tests install it), the share request the app
 * sent it, and its answer sent back to the app's WXEntryActivity as WeChat sends it.
 */
final class WeChat {
    static final String PKG = "com.tencent.mm";

    private WeChat() {
    }

    static void install() {
        com.zennetia.s22.module.mine.WeChat.install();
    }

    /** The next activity started that is wanted (other screens' starts passed over), or null. */
    private static Intent nextStarted(Predicate<ComponentName> wanted) {
        Intent started;
        while ((started = shadowOf(BaseApps.getInstance()).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && wanted.test(started.getComponent())) {
                return started;
            }
        }
        return null;
    }

    private static Intent nextToWeChat() {
        return nextStarted(c -> PKG.equals(c.getPackageName()));
    }

    /** The share request WeChat is opened with (waits for a picture to load first). */
    static SendMessageToWX.Req received() {
        Intent[] toWx = new Intent[1];
        // The one-element array lets the lambda keep the matched intent. The wait repeats until
        // the share intent is out, which can follow an image load.
        Waits.until("WeChat opened", () -> (toWx[0] = nextToWeChat()) != null);
        return new SendMessageToWX.Req(toWx[0].getExtras());
    }

    /** Whether WeChat has been opened since the last look. */
    static boolean opened() {
        return nextToWeChat() != null;
    }

    /** WeChat answers the share request: its Intent starts the app's WXEntryActivity. */
    static void answers(SendMessageToWX.Req req, int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        // The response echoes the request's transaction.
        resp.transaction = req.transaction;
        Intent toApp = com.zennetia.s22.module.mine.WeChat.answer(resp, WXEntryActivity.class.getName());
        // setup() drives WXEntryActivity through its lifecycle with the answering intent.
        Robolectric.buildActivity(WXEntryActivity.class, toApp).setup();
    }
}
