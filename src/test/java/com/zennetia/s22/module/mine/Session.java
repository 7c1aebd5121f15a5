/*
 * Puts the app into the state a finished login leaves. server clears the picker guard, resets the
 * shared AppServer, marks the first-load consent and starts the third-party SDKs, then waits for
 * the domain. signIn must come after server: it creates an account on that server and writes its
 * token and ids to SP under the keys the app reads.
 */
package com.zennetia.s22.module.mine;

import com.zennetia.s22.Waits;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.util.base.SPUtils;

/** The state a finished login leaves: consent, SDKs, the domain, and the session in SP. */
public final class Session {
    private Session() {
    }

    public static AppServer server() {
        Picker.later();
        AppServer server = AppServer.get();
        server.reset();
        BaseApps app = BaseApps.getInstance();
        SPUtils.putBoolean(app, "IS_FIRST_LOAD", true);
        app.initThirdSdk();
        // The domain is stored asynchronously after initThirdSdk, and requests made before it is
        // set would have no domain to go to, hence the wait.
        Waits.until("domain", () -> !SPUtils.get(app, "DOMAIN").isEmpty());
        return server;
    }

    /** A new account for tel, signed in as LoginActivity.saveLoginData stores it. */
    public static Users.User signIn(AppServer server, String tel) {
        Users.User u = server.users.create(tel);
        BaseApps app = BaseApps.getInstance();
        // The token comes from the server's own sign-in, so it is the token the server accepts for
        // this user.
        SPUtils.put(app, "TOKEN", server.users.signIn(u));
        SPUtils.put(app, "VID", String.valueOf(u.vid));
        SPUtils.put(app, "UID", String.valueOf(u.mid));
        SPUtils.put(app, "BID", String.valueOf(u.bid));
        SPUtils.put(app, "LOGIN_NAME", u.name);
        SPUtils.put(app, "NICK_NAME", u.name);
        SPUtils.putBoolean(app, "IS_LOGIN", true);
        return u;
    }
}
