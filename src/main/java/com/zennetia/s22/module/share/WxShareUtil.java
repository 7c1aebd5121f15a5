/*
 * Starts WeChat login authorization with the snsapi_userinfo scope, after checking that the WeChat
 * app is installed.
 */
package com.zennetia.s22.module.share;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.util.base.ToastUtils;

/**
 * 微信相关工具类
 */
public class WxShareUtil {
    /**
     * 微信登录授权
     */
    private static void LoginAuth(Activity activity) {
        if (!BaseApps.getInstance().mWxApi.isWXAppInstalled()) {
            ToastUtils.show(activity, "您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat echoes the state value back in the auth response, where it can be compared with
        // this request.
        req.state = "wechat_sdk_demo_test";
        BaseApps.getInstance().mWxApi.sendReq(req);
    }
}
