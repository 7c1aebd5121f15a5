package com.zennetia.s22.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The endpoint the sharing screens read: the invitation posters (server.seed "posters", a JSONArray
 * of picture addresses the staff put up). The same answer as MineApi's, should both be present.
 */
class ShareApi {

    ShareApi(AppServer server) {
        server.route("/client_api/normal/getPosterList", call -> {
            server.users.of(call);
            JSONObject data = new JSONObject(true);
            data.put("rs_list", server.seed.getOrDefault("posters", new JSONArray()));
            return data;
        });
    }
}
