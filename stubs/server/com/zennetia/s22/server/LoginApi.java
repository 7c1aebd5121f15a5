package com.zennetia.s22.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Login and session: SMS codes (a sign-in service: the stand-in issues the code and a test reads it
 * with codeFor), login by code, password, WeChat code and phone binding, and the profile update
 * that follows the brand choice.
 */
public class LoginApi {

    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Random random = new Random();

    LoginApi(AppServer server) {
        server.route("/client_api/sendMsg", call -> {
            String tel = call.get("tel");
            if (tel == null || !tel.matches("1\\d{10}")) throw new AppServer.Reply(0, "手机号码格式错误");
            codes.put(tel, String.valueOf(1000 + random.nextInt(9000)));
            return new AppServer.Answer("验证码已发送", null);
        });
        server.route("/client_api/login", call -> {
            Users.User user;
            switch (String.valueOf(call.get("login_type"))) {
                case "0":
                    checkCode(call);
                    user = orCreate(server, call.get("tel"));
                    break;
                case "1":
                    user = server.users.byTel(call.get("tel"));
                    if (user == null || user.password == null || !user.password.equals(call.get("password"))) {
                        throw new AppServer.Reply(0, "账号或密码错误");
                    }
                    break;
                case "2": {
                    // WeChat's code stands for an openid: as seeded by the test, else derived from it.
                    String code = call.get("wx_code");
                    String openid = (String) server.seed.getOrDefault("wx:" + code, "openid-" + code);
                    user = server.users.byOpenid(openid);
                    if (user == null) {
                        JSONObject bind = new JSONObject(true);
                        bind.put("is_bind", 0);
                        bind.put("openid", openid);
                        bind.put("unionid", "union-" + openid);
                        return bind;
                    }
                    break;
                }
                case "3":
                    checkCode(call);
                    user = orCreate(server, call.get("tel"));
                    user.openid = call.get("openid");
                    user.unionid = call.get("unionid");
                    break;
                default:
                    throw new AppServer.Reply(0, "登录方式错误");
            }
            user.jpushId = call.get("jpush_id");
            JSONObject data = new JSONObject(true);
            data.put("token", server.users.signIn(user));
            data.put("vid", user.vid);
            data.put("brand_choose", user.bid == 0 ? 1 : 0);
            data.put("is_bind", 1);
            data.put("userInfo", user.info());
            return data;
        });
        server.route("/client_api/visitor/updateUserInfo", call -> {
            Users.User user = server.users.of(call);
            if (call.get("name") != null) user.name = call.get("name");
            if (call.get("upic") != null) user.upic = call.get("upic");
            if (call.get("wechat") != null) user.wechat = call.get("wechat");
            if (call.get("tel") != null) user.showTel = call.get("tel");
            // title is the chosen brand's name: the profile answers show it as the brand
            if (call.get("title") != null) user.brand = user.title = call.get("title");
            if (call.get("bid") != null && !call.get("bid").isEmpty()) user.bid = Integer.parseInt(call.get("bid"));
            if (call.get("ym_code") != null) user.ymCode = call.get("ym_code");
            return user.info();
        });
    }

    /** The last code sent to this phone, or null. */
    public String codeFor(String tel) {
        return codes.get(tel);
    }

    private void checkCode(AppServer.Call call) {
        String sent = codes.get(String.valueOf(call.get("tel")));
        if (sent == null || !sent.equals(call.get("code"))) throw new AppServer.Reply(0, "验证码错误");
        codes.remove(call.get("tel"));
    }

    private static Users.User orCreate(AppServer server, String tel) {
        Users.User user = server.users.byTel(tel);
        return user != null ? user : server.users.create(tel);
    }
}
