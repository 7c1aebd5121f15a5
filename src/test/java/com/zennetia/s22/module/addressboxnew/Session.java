/*
 * Test helper that prepares the fake server and the app's stored login the way the app's own login
 * leaves them. Call server() first, because it resets the server and stores its base as DOMAIN.
 * Then create users with user() and make one the app's user with login(). postAs() stands in for a
 * second phone: it calls the server directly as another user and never goes through the app's
 * stored token.
 */
package com.zennetia.s22.module.addressboxnew;

import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.util.base.SPUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A fresh server and a logged-in user, stored as login stores it. */
public final class Session {
    /**
     * Static helpers only, so no instances.
     */
    private Session() {
    }

    /**
     * Resets the server returned by AppServer.get() and points DOMAIN at its base, so every app
     * request after this reaches this server.
     */
    public static AppServer server() {
        AppServer server = AppServer.get();
        server.reset();
        SPUtils.put(BaseApps.getInstance(), "DOMAIN", server.base);
        return server;
    }

    /**
     * Creates a server-side user by phone and gives it a display name. It does not log in, so the
     * app keeps acting as whoever login() last stored.
     */
    public static Users.User user(AppServer server, String tel, String name) {
        Users.User user = server.users.create(tel);
        user.name = name;
        return user;
    }

    /**
     * Writes the four keys the app reads as a session: a token from signIn, VID and UID as decimal
     * strings, and IS_LOGIN true. Returns the same user so calls can be chained.
     */
    public static Users.User login(AppServer server, Users.User user) {
        BaseApps app = BaseApps.getInstance();
        SPUtils.put(app, "TOKEN", server.users.signIn(user));
        SPUtils.put(app, "VID", String.valueOf(user.vid));
        SPUtils.put(app, "UID", String.valueOf(user.mid));
        SPUtils.putBoolean(app, "IS_LOGIN", true);
        return user;
    }

    /** What a user's app on another phone sends: a form POST with that user's session. */
    public static void postAs(AppServer server, Users.User user, String path, String form) {
        try {
            // The path is appended to server.base as given, so it must start with "/", for example
            // "/client_api/friend/send_notice_too".
            HttpURLConnection c = (HttpURLConnection) new URL(server.base + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                // The body is "token=" plus the user's token, or a fresh signIn token when the
                // user has none, then "&" and the form. The form must already be URL-encoded
                // "key=value&key=value" pairs, because nothing here encodes it.
                out.write(("token=" + (user.token != null ? user.token : server.users.signIn(user)) + "&" + form).getBytes(StandardCharsets.UTF_8));
            }
            // Only status 200 passes. Any other status, and any IOException below, becomes an
            // AssertionError, so callers in tests need no throws clause.
            if (c.getResponseCode() != 200) throw new AssertionError("server answered " + c.getResponseCode());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
