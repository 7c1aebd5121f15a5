package com.zennetia.s22.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The server stand-in's accounts: made by login (SMS code, WeChat binding) or seeded by a test.
 */
public class Users {

    public static class User {
        public int mid;
        public int vid;
        public String tel;
        public String password;
        public String name;
        public String upic = "";
        public int bid;
        public String brand = "";
        public String title = "";
        public String wechat = "";
        public String openid;
        public String unionid;
        public String ymCode;
        public String token;
        public String jpushId;
        /** The user's chat socket session id: the address of one-to-one pushes (toid). */
        public String sid;

        /** The user as login and the profile calls return it (LoginResp.userInfo). */
        public JSONObject info() {
            JSONObject o = new JSONObject(true);
            o.put("mid", mid);
            o.put("name", name);
            o.put("upic", upic);
            o.put("bid", bid);
            o.put("brand", brand);
            o.put("ym_code", ymCode);
            o.put("show_tel", tel);
            o.put("show_wechat", wechat);
            return o;
        }
    }

    private final List<User> all = new ArrayList<>();

    synchronized void clear() {
        all.clear();
    }

    /** A new account for this phone number (name and 圆梦号 made from it). */
    public synchronized User create(String tel) {
        User u = new User();
        u.mid = all.size() + 1;
        u.vid = 1000 + u.mid;
        u.tel = tel;
        u.name = tel == null ? "user" + u.mid : "user" + tel.substring(tel.length() - 4);
        u.ymCode = "ym" + (100000 + u.mid);
        u.sid = "sid" + u.mid;
        all.add(u);
        return u;
    }

    /** Starts a session: a fresh token for this user. */
    public synchronized String signIn(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        return u.token;
    }

    public synchronized User byTel(String tel) {
        for (User u : all) if (tel != null && tel.equals(u.tel)) return u;
        return null;
    }

    public synchronized User byToken(String token) {
        for (User u : all) if (token != null && token.equals(u.token)) return u;
        return null;
    }

    public synchronized User byVid(String vid) {
        for (User u : all) if (String.valueOf(u.vid).equals(vid)) return u;
        return null;
    }

    public synchronized User bySid(String sid) {
        for (User u : all) if (sid != null && sid.equals(u.sid)) return u;
        return null;
    }

    public synchronized User byOpenid(String openid) {
        for (User u : all) if (openid != null && openid.equals(u.openid)) return u;
        return null;
    }

    /** The user a call's token belongs to; a call without a valid token is answered 302 (logged out). */
    public User of(AppServer.Call call) {
        User u = byToken(call.get("token"));
        if (u == null) throw new AppServer.Reply(302, "请先登录");
        return u;
    }
}
