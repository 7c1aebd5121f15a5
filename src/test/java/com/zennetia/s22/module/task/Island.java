/*
 * Test fixtures shared by the task-area tests. signIn registers a user on the in-process server
 * and writes the login preferences the app reads. account and medals put JSON under keys of
 * server.seed, which the server's task endpoints answer from. Call signIn after server.reset(), so
 * that earlier seeds are gone, and before account, which needs the user's mid.
 */
package com.zennetia.s22.module.task;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.server.AppServer;
import com.zennetia.s22.server.Users;
import com.zennetia.s22.util.base.SPUtils;

/** The task area's test state: a logged-in user (the SP state login writes) and seeded island data. */
final class Island {
    private Island() {
    }

    /** A user of the server, logged in on this device. */
    static Users.User signIn(AppServer server, String tel) {
        BaseApps app = BaseApps.getInstance();
        // DOMAIN is stored first, so the app's requests go to this server's base address.
        SPUtils.put(app, "DOMAIN", server.base);
        Users.User user = server.users.create(tel);
        SPUtils.put(app, "TOKEN", server.users.signIn(user));
        SPUtils.put(app, "VID", String.valueOf(user.vid));
        SPUtils.put(app, "UID", String.valueOf(user.mid));
        SPUtils.putBoolean(app, "IS_LOGIN", true);
        return user;
    }

    /** Seeds a user's points (balance, earned today, earned in all) and other account fields as JSON. */
    static JSONObject account(AppServer server, Users.User user, String json) {
        // All users share one accounts object, keyed by mid as a string, so seeding the same user
        // twice replaces the earlier account.
        JSONObject accounts = (JSONObject) server.seed.computeIfAbsent("accounts", k -> new JSONObject());
        JSONObject account = JSONObject.parseObject(json);
        accounts.put(String.valueOf(user.mid), account);
        // The returned object is the one held in the seed, so a test that changes it later changes
        // what the server answers.
        return account;
    }

    /** Two medal levels: 青铜 (medals 11 for 100 and 12 for 300) and 白银 (medal 21 for 500). */
    static void medals(AppServer server) {
        server.seed.put("honors", JSONArray.parseArray("["
                + "{honor_level:'青铜',logo:'',u_list:[{id:11,name:'初来乍到',integral:100,logo:'',grey_logo:''},"
                + "{id:12,name:'小有名气',integral:300,logo:'',grey_logo:''}]},"
                + "{honor_level:'白银',logo:'',u_list:[{id:21,name:'岛主',integral:500,logo:'',grey_logo:''}]}]"));
    }
}
