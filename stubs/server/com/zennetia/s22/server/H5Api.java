package com.zennetia.s22.server;

import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.module.share.base.ShareData;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The pay endpoints the H5 pages' orders go through (on the pay domain, where status 0 means
 * success): they hand out WeChat App Pay parameters for an order the shop knows. Orders are
 * seeded by the test as server.seed "orders": order number → "member" or "shop". Nothing is paid
 * here: WeChat takes the payment, and its answer goes to the app and on to the page.
 */
class H5Api {

    /** The merchant the stand-in signs for, and its signing key. */
    static final String PARTNER_ID = "1230000109";
    private static final String KEY = "stand-in-merchant-key";

    H5Api(AppServer server) {
        server.route("/addons/epay/Payment/pay_app", call -> payParams(server, call.get("order_sn"), "member"));
        server.route("/addons/epay/Order/pay_app", call -> payParams(server, call.get("out_trade_no"), "shop"));
    }

    @SuppressWarnings("unchecked")
    private static Object payParams(AppServer server, String orderNo, String kind) {
        Map<String, String> orders = (Map<String, String>) server.seed.get("orders");
        if (orderNo == null || orders == null || !kind.equals(orders.get(orderNo))) {
            // any status but 0 is a failure on the pay domain
            throw new AppServer.Reply(-1, "订单不存在");
        }
        Map<String, String> params = new TreeMap<>();
        params.put("appid", ShareData.WX_APP_ID);
        params.put("partnerid", PARTNER_ID);
        // In real WeChat App Pay, the merchant's server gets the prepay id back from WeChat's
        // unified-order API. Here it is only "wx", the order number's hash in hex, and the kind,
        // so WeChat holds no order for it.
        params.put("prepayid", "wx" + Integer.toHexString(orderNo.hashCode()) + kind);
        params.put("package", "Sign=WXPay");
        params.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        String sign = sign(params);
        JSONObject data = new JSONObject(true);
        data.putAll(params);
        // the app's bean names the package field packageValue
        data.put("packageValue", data.remove("package"));
        data.put("sign", sign);
        return new AppServer.Answer(0, "ok", data);
    }

    /** WeChat Pay's signature: MD5 of the sorted key=value pairs and the merchant key, upper case. */
    private static String sign(Map<String, String> sorted) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        text.append("key=").append(KEY);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
