package com.zennetia.s22.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The endpoints of the app's start: the domain configuration.
 */
class StartApi {

    StartApi(AppServer server) {
        // Every domain is this server itself; check_mode is 0 (normal) unless a test seeds it.
        server.route("/client_api/getDomain", call -> {
            JSONObject data = new JSONObject(true);
            data.put("domain", server.base);
            data.put("test_domain", server.base);
            data.put("h5_domain", server.base);
            data.put("shop_api_domain", server.base);
            data.put("shop_url", server.base + "/shop");
            data.put("shop_pay_url", server.base + "/shop/pay");
            data.put("healthy_url", server.base + "/healthy");
            data.put("h5_download_domain", server.base + "/download");
            data.put("check_mode", server.seed.getOrDefault("check_mode", 0));
            // the activity pages (shared like the shop's), as a test seeds them
            data.put("u_list", server.seed.getOrDefault("u_list", new JSONArray()));
            return data;
        });
    }
}
