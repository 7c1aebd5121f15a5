package com.zennetia.s22.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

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
        /** The group QR code and the brand picture shown on the user's card. */
        public String qcUrl = "";
        public String adPic = "";
        public String openid;
        public String unionid;
        public String ymCode;
        public String token;
        public String jpushId;
        /** The chat session id that conversations address (toid). */
        public String sid;
        /** The contact phone shown on the profile, when set apart from the login phone. */
        public String showTel;

        /** The user as login and the profile calls return it (LoginResp.userInfo). */
        public JSONObject info() {
            JSONObject o = new JSONObject(true);
            o.put("mid", mid);
            o.put("sid", sid);
            o.put("name", name);
            o.put("upic", upic);
            o.put("bid", bid);
            o.put("brand", brand);
            o.put("ym_code", ymCode);
            o.put("show_tel", showTel != null ? showTel : tel);
            o.put("show_wechat", wechat);
            o.put("qc_url", qcUrl);
            o.put("ad_pic", adPic);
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

    public synchronized List<User> all() {
        return new ArrayList<>(all);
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

    public synchronized User byVid(int vid) {
        for (User u : all) if (u.vid == vid) return u;
        return null;
    }

    public synchronized User byOpenid(String openid) {
        for (User u : all) if (openid != null && openid.equals(u.openid)) return u;
        return null;
    }

    /** The first user that matches, or null. */
    public synchronized User find(Predicate<User> test) {
        for (User u : all) if (test.test(u)) return u;
        return null;
    }

    public synchronized User byMid(int mid) {
        for (User u : all) if (u.mid == mid) return u;
        return null;
    }

    /** The user a call's token belongs to; a call without a valid token is answered 302 (logged out). */
    public User of(AppServer.Call call) {
        User u = byToken(call.get("token"));
        if (u == null) throw new AppServer.Reply(302, "请先登录");
        return u;
    }
}
