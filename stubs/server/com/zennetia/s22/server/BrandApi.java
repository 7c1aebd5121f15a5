package com.zennetia.s22.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Brands and business cards. The brand chooser's list, from the brands a test seeded under "brands"
 * (a JSONArray of {id, name, chr}, chr being the index letter), grouped by letter, with the caller's
 * own brand; the brand search by part of a name. A user's card: the account's name, brand and
 * contacts, with the card background and photos seeded under "card:" + vid ({card_bg_image,
 * photos[]}); the cards saved or passed on (kept as sent); and the articles recommended under it,
 * the seeded "articles" marked recommend.
 */
class BrandApi {

    BrandApi(AppServer server) {
        server.route("/client_api/visitor/newGetallbrand", call -> {
            Users.User user = server.users.of(call);
            JSONObject my = brand(user.bid, "");
            Map<String, JSONArray> groups = new TreeMap<>();
            JSONArray seeded = (JSONArray) server.seed.getOrDefault("brands", new JSONArray());
            for (int i = 0; i < seeded.size(); i++) {
                JSONObject b = seeded.getJSONObject(i);
                groups.computeIfAbsent(b.getString("chr"), k -> new JSONArray()).add(brand(b.getIntValue("id"), b.getString("name")));
                if (b.getIntValue("id") == user.bid) my = brand(user.bid, b.getString("name"));
            }
            JSONArray all = new JSONArray();
            groups.forEach((chr, list) -> {
                JSONObject group = new JSONObject(true);
                group.put("chr", chr);
                group.put("data", list);
                all.add(group);
            });
            JSONObject data = new JSONObject(true);
            data.put("my", my);
            data.put("all", all);
            return data;
        });
        // A lookup of public brand names: it needs no session (the chooser runs during login,
        // before the token is stored).
        server.route("/client_api/visitor/getBrandSearch", call -> {
            String keyword = call.get("brand_name");
            JSONArray found = new JSONArray();
            JSONArray seeded = (JSONArray) server.seed.getOrDefault("brands", new JSONArray());
            for (int i = 0; i < seeded.size(); i++) {
                JSONObject b = seeded.getJSONObject(i);
                if (keyword != null && !keyword.isEmpty() && b.getString("name").contains(keyword)) {
                    found.add(brand(b.getIntValue("id"), b.getString("name")));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("list", found);
            return data;
        });
        // type 1 saves the card of uid, type 2 passes one's own card on to uid; the card page shows
        // the msg.
        server.route("/client_api/vcard/sendCard", call -> {
            Users.User me = server.users.of(call);
            Users.User other = card(server, call.get("uid"));
            if (other == me) throw new AppServer.Reply(0, "不能发送给自己");
            String type = call.get("type");
            if (!"1".equals(type) && !"2".equals(type)) throw new AppServer.Reply(0, "类型错误");
            @SuppressWarnings("unchecked")
            List<String> sent = (List<String>) server.seed.computeIfAbsent("sentCards", k -> new ArrayList<String>());
            String entry = me.vid + ">" + other.vid + ":" + type;
            synchronized (sent) {
                if ("1".equals(type) && sent.contains(entry)) throw new AppServer.Reply(0, "名片已保存过");
                sent.add(entry);
            }
            return new AppServer.Answer("1".equals(type) ? "名片已保存" : "名片已传递", null);
        });
        server.route("/client_api/content/getRecommendArticles", call -> {
            server.users.of(call);
            JSONArray of = new JSONArray();
            for (Object a : (JSONArray) server.seed.getOrDefault("articles", new JSONArray())) {
                // The recommended articles, by keyword in the title when one is given (the chat's article picker).
                String keyword = call.get("keyword");
                if (((JSONObject) a).getBooleanValue("recommend")
                        && (keyword == null || String.valueOf(((JSONObject) a).getString("title")).contains(keyword))) of.add(a);
            }
            int page = number(call.get("page"), 1);
            int size = number(call.get("pageSize"), 10);
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * size; i < of.size() && i < page * size; i++) list.add(of.get(i));
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            return data;
        });
    }

    /** The owner of the card asked for (uid = their vid). */
    private static Users.User card(AppServer server, String vid) {
        Users.User u = vid == null || !vid.matches("\\d+") ? null : server.users.byVid(Integer.parseInt(vid));
        if (u == null) throw new AppServer.Reply(0, "名片不存在");
        return u;
    }

    private static int number(String s, int otherwise) {
        return s != null && s.matches("\\d+") ? Integer.parseInt(s) : otherwise;
    }

    private static JSONObject brand(int id, String name) {
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("name", name);
        return o;
    }
}
