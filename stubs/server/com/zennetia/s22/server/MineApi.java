package com.zennetia.s22.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * "Mine" and settings: the profile page, follows and fans, uploads (avatar, card background and
 * photos, QR pictures, report images), complaints and suggestions with their customer-service
 * replies, posters, invitations, the wallet and its goods, the update check with its apk, phone
 * change and logout. Each user's own state is a Mine (of(user)); a test seeds what the server's
 * staff or other users would have made: follows of other users, replies, invitees, wallet sums,
 * and under server.seed "posters" (JSONArray of image addresses), "mine_banners", "wallet_banners",
 * "goods" (JSONArrays of objects as the app reads them), "android_version", "android_info",
 * "android_force" and "apk" (byte[]) for the update.
 */
public class MineApi {

    /** One user's state beyond the account itself. */
    public static class Mine {
        public int gxScore;
        /** Non-zero once an invite code is bound. */
        public int proid;
        public String adPic = "";
        public String qcUrl = "";
        public String cardBg = "";
        /** Card photos: {id, url}. */
        public final List<JSONObject> photos = new CopyOnWriteArrayList<>();
        /** vids this user follows. */
        public final Set<Integer> follows = ConcurrentHashMap.newKeySet();
        /** Complaints and suggestions sent: the fields as sent, add_time, reply_content, read. */
        public final List<JSONObject> feedback = new CopyOnWriteArrayList<>();
        /** Who invited this user, and when (seconds). */
        public Users.User invitedBy;
        public long invitedAt;
        public String income = "0";
        public String money = "0";
        public String outcome = "0";
        /** The 圆梦号 this month started with: one change a month. */
        String ymCodeAtStart;
    }

    private static final Map<Users.User, Mine> STATE = new WeakHashMap<>();
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static final AtomicInteger COUNT = new AtomicInteger();
    private final AppServer server;

    public static synchronized Mine of(Users.User user) {
        Mine m = STATE.get(user);
        if (m == null) {
            m = new Mine();
            m.ymCodeAtStart = user.ymCode;
            STATE.put(user, m);
        }
        return m;
    }

    MineApi(AppServer server) {
        this.server = server;
        server.route("/client/square/visitor/getUserIndex", call -> {
            server.users.of(call);
            Users.User u = byVid(call.get("vid"));
            Mine m = of(u);
            JSONObject info = u.info();
            info.put("gx_score", m.gxScore);
            info.put("proid", m.proid);
            info.put("ad_pic", m.adPic);
            info.put("qc_url", m.qcUrl);
            info.put("ym_is_edit", String.valueOf(u.ymCode).equals(m.ymCodeAtStart) ? 0 : 1);
            info.put("shop_url", server.base + "/shop");
            info.put("invite_url", inviteLink(u));
            JSONObject data = new JSONObject(true);
            data.put("userInfo", info);
            data.put("healthy_url", server.base + "/healthy");
            data.put("banner_list", server.seed.getOrDefault("mine_banners", new JSONArray()));
            return data;
        });
        server.route("/client_api/task/followFans", call -> {
            Users.User me = server.users.of(call);
            Users.User u = isEmpty(call.get("uid")) ? me : byVid(call.get("uid"));
            JSONObject data = new JSONObject(true);
            data.put("integral", String.valueOf(of(u).gxScore));
            data.put("fans", String.valueOf(list(u, "1").size()));
            data.put("follow", String.valueOf(list(u, "2").size()));
            data.put("friends", String.valueOf(list(u, "3").size()));
            data.put("issub", of(me).follows.contains(u.vid));
            return data;
        });
        server.route("/client_api/vcard/followFansList", call -> {
            Users.User me = server.users.of(call);
            List<Users.User> all = list(byVid(call.get("uid")), call.get("type"));
            JSONArray rows = new JSONArray();
            for (Users.User u : page(all, call)) {
                JSONObject row = new JSONObject(true);
                row.put("vid", u.vid);
                row.put("mid", u.mid);
                row.put("sid", u.sid);
                row.put("name", u.name);
                row.put("brandName", u.brand);
                row.put("upic", u.upic);
                row.put("mutual", of(me).follows.contains(u.vid));
                rows.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("list", rows);
            return data;
        });
        server.route("/client_api/square/setFollow", call -> {
            Users.User me = server.users.of(call);
            Users.User other = byVid(call.get("follow_id"));
            if ("1".equals(call.get("set"))) {
                of(me).follows.add(other.vid);
                return new AppServer.Answer("关注成功", null);
            }
            if (!of(me).follows.remove(other.vid)) throw new AppServer.Reply(0, "尚未关注");
            return new AppServer.Answer("已取消关注", null);
        });
        server.route("/client_api/complaint/complaintSub", call -> {
            Users.User me = server.users.of(call);
            JSONObject entry = new JSONObject(true);
            entry.putAll(call.params);
            entry.remove("token");
            entry.put("add_time", System.currentTimeMillis() / 1000);
            entry.put("reply_content", "");
            entry.put("read", true);
            of(me).feedback.add(0, entry);
            return new AppServer.Answer("提交成功", null);
        });
        server.route("/client_api/normal/getMyFeedbackList", call -> {
            Mine m = of(server.users.of(call));
            JSONArray rows = new JSONArray();
            int unread = 0;
            for (JSONObject f : m.feedback) if (!f.getBooleanValue("read")) unread++;
            rows.addAll(page(m.feedback, call));
            JSONObject data = new JSONObject(true);
            data.put("no_read", unread);
            data.put("u_list", rows);
            return data;
        });
        server.route("/client_api/normal/reedFeedback", call -> {
            Mine m = of(server.users.of(call));
            for (JSONObject f : m.feedback) f.put("read", true);
            return null;
        });
        server.route("/client_api/normal/getPosterList", call -> {
            server.users.of(call);
            JSONObject data = new JSONObject(true);
            data.put("rs_list", server.seed.getOrDefault("posters", new JSONArray()));
            return data;
        });
        // Uploads: each picture is kept and served back at the address the answer gives.
        server.route("/client_api/photo/upload", call -> {
            server.users.of(call);
            return picture(call.get("upic"));
        });
        server.route("/client_api/photo/uploadImages", call -> {
            server.users.of(call);
            return picture(call.get("base"));
        });
        server.route("/client_api/photo/setAdPhoto", call -> {
            Users.User me = server.users.of(call);
            JSONObject pic = picture(call.get("upic"));
            of(me).adPic = pic.getString("url");
            return pic;
        });
        server.route("/client_api/photo/uploadQRCode", call -> {
            Users.User me = server.users.of(call);
            JSONObject pic = picture(call.get("upic"));
            of(me).qcUrl = pic.getString("url");
            return pic;
        });
        server.route("/client_api/vcard/addCardBgImage", call -> {
            Users.User me = server.users.of(call);
            JSONObject pic = picture(call.get("upic"));
            of(me).cardBg = pic.getString("url");
            return pic;
        });
        server.route("/client_api/vcard/addPhoto", call -> {
            Users.User me = server.users.of(call);
            JSONObject pic = picture(call.get("upic"));
            // the photo's id is its file's number
            pic.put("id", pic.getString("url").substring(pic.getString("url").indexOf("n=") + 2));
            of(me).photos.add(pic);
            return pic;
        });
        server.route("/client_api/memberPhoto/deletePhoto", call -> {
            if (!of(server.users.of(call)).photos.removeIf(p -> p.getString("id").equals(call.get("id")))) {
                throw new AppServer.Reply(0, "图片不存在");
            }
            return null;
        });
        server.route("/uploads", call -> {
            byte[] bytes = FILES.get(call.get("n"));
            if (bytes == null) throw new AppServer.Reply(404, "no such file");
            return bytes;
        });
        server.route("/client_api/visitor/getIndex", call -> {
            server.users.of(call);
            String uid = call.get("uid");
            Users.User u = uid == null || !uid.matches("\\d+") ? null : server.users.byVid(Integer.parseInt(uid));
            if (u == null) throw new AppServer.Reply(0, "名片不存在");
            Mine m = of(u);
            JSONObject info = u.info();
            info.put("vid", String.valueOf(u.vid));
            info.put("card_bg_image", m.cardBg);
            JSONObject data = new JSONObject(true);
            data.put("userInfo", info);
            data.put("picInfo", new JSONArray(new ArrayList<>(m.photos)));
            return data;
        });
        server.route("/client_api/wallet/getMyProInfo", call -> {
            Users.User me = server.users.of(call);
            List<JSONObject> invited = new ArrayList<>();
            for (Users.User u : server.users.all()) {
                Mine m = of(u);
                if (m.invitedBy == me) {
                    JSONObject row = new JSONObject(true);
                    row.put("upic", u.upic);
                    row.put("name", u.name);
                    row.put("add_time", String.valueOf(m.invitedAt));
                    invited.add(row);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("pro_title", server.seed.getOrDefault("pro_title", ""));
            data.put("pro_link", inviteLink(me));
            data.put("u_list", page(invited, call));
            return data;
        });
        server.route("/client_api/wallet/getMyWallet", call -> {
            Mine m = of(server.users.of(call));
            JSONObject data = new JSONObject(true);
            data.put("sum_income", m.income);
            data.put("money", m.money);
            data.put("sum_outcome", m.outcome);
            return data;
        });
        // The shop's goods live on the pay domain, whose success status is 0.
        server.route("/api/hl/normal/getHlGoods", call -> {
            JSONObject data = new JSONObject(true);
            data.put("banner_list", server.seed.getOrDefault("wallet_banners", new JSONArray()));
            data.put("u_list", page((List<?>) server.seed.getOrDefault("goods", new JSONArray()), call));
            return new AppServer.Answer(0, "ok", data);
        });
        // The update: offered when the seeded latest version differs from the one the app runs.
        server.route("/client_api/getAppConfig", call -> {
            Object latest = server.seed.get("android_version");
            JSONObject data = new JSONObject(true);
            data.put("android_update", latest != null && !latest.equals(call.get("android_v")) ? 1 : 0);
            data.put("android_version", latest);
            data.put("android_info", server.seed.get("android_info"));
            data.put("android_force", server.seed.getOrDefault("android_force", 0));
            data.put("android_url", server.base + "/download/app.apk");
            return data;
        });
        server.route("/download/app.apk", call -> {
            Object apk = server.seed.get("apk");
            if (apk == null) throw new AppServer.Reply(404, "no apk");
            return apk;
        });
        server.route("/client_api/normal/resetTel", call -> {
            Users.User me = server.users.of(call);
            String tel = call.get("tel");
            String code = server.login.codeFor(tel);
            if (code == null || !code.equals(call.get("code"))) throw new AppServer.Reply(0, "验证码错误");
            if (server.users.byTel(tel) != null) throw new AppServer.Reply(0, "该手机号已绑定");
            me.tel = tel;
            return new AppServer.Answer("手机号已更换", null);
        });
        server.route("/client_api/logout", call -> {
            Users.User me = server.users.of(call);
            me.token = null;
            return null;
        });
    }

    /** A friend invite to u in the form the app's scan recognises: /hzs/<8 to 25 letters or digits>?from_type=... */
    private String inviteLink(Users.User u) {
        return server.base + "/hzs/" + String.format("u%07d", u.vid) + "?from_type=2&vid=" + u.vid + "&code=" + u.ymCode;
    }

    private Users.User byVid(String vid) {
        for (Users.User u : server.users.all()) if (String.valueOf(u.vid).equals(vid)) return u;
        throw new AppServer.Reply(0, "用户不存在");
    }

    /** type "1" fans of u, "2" whom u follows, "3" friends (both ways). */
    private List<Users.User> list(Users.User u, String type) {
        List<Users.User> out = new ArrayList<>();
        for (Users.User o : server.users.all()) {
            if (o == u) continue;
            boolean fan = of(o).follows.contains(u.vid);
            boolean follows = of(u).follows.contains(o.vid);
            if ("1".equals(type) ? fan : "2".equals(type) ? follows : fan && follows) out.add(o);
        }
        return out;
    }

    /** The page asked for by the call's page (from 1) and limit. */
    private static <T> List<T> page(List<T> all, AppServer.Call call) {
        int limit = isEmpty(call.get("limit")) ? 10 : Integer.parseInt(call.get("limit"));
        int from = (isEmpty(call.get("page")) ? 0 : Integer.parseInt(call.get("page")) - 1) * limit;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size())));
    }

    /** Keeps a picture sent as a "data:image/...;base64," text part; answers its address. */
    private JSONObject picture(String dataUri) {
        if (isEmpty(dataUri) || !dataUri.startsWith("data:image/") || !dataUri.contains(";base64,")) {
            throw new AppServer.Reply(0, "图片格式错误");
        }
        JSONObject pic = new JSONObject(true);
        pic.put("url", serve(server, Base64.getMimeDecoder().decode(dataUri.substring(dataUri.indexOf(',') + 1))));
        return pic;
    }

    /** Keeps a file (an upload, or a picture a test seeds) and gives the address it is served at. */
    public static String serve(AppServer server, byte[] bytes) {
        String n = String.valueOf(COUNT.incrementAndGet());
        FILES.put(n, bytes);
        return server.base + "/uploads?n=" + n;
    }

    /** The picture stored at an address this server gave, or null. */
    public static byte[] file(String url) {
        return url == null || !url.contains("/uploads?n=") ? null : FILES.get(url.substring(url.indexOf("n=") + 2));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
