package com.zennetia.s22.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * Brands: the brand chooser's list, from the brands a test seeded under "brands" (a JSONArray of
 * {id, name, chr}, chr being the index letter), grouped by letter, with the caller's own brand.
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
    }

    private static JSONObject brand(int id, String name) {
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("name", name);
        return o;
    }
}
