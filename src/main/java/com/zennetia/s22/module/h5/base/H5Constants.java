/*
 * Holds the bridge handler names shared by native code and the pages, the intent extra key for
 * launching H5 screens, and page URLs built from stored domains. isH5Share and isH5Activity
 * classify a URL against values kept in SPUtils: prefix matches for the shop and health addresses,
 * and exact matches for entries in a stored domain list.
 */
package com.zennetia.s22.module.h5.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.bean.entity.DomainResp;
import com.zennetia.s22.util.base.SPUtils;

import java.util.List;

public class H5Constants {


    //微信支付
    public static final String PAY_WX = "doWxPay";
    public static final String PAY_CALL_BACK = "payResultCallback";

    //微信健康支付
    public static final String PAY_HEALTH_WX = "doHealthWxPay";

    //默认分享
    public static final String SHARE_DEFAULT = "shareDefault";
    //分享回调
    public static final String SHARE_CALL_BACK = "shareResultCallback";
    //回退vc
    public static final String WITHDRAWAL_BACK_VC = "backVC";

    //保存图片
    public static final String SAVE_IMAGE_CALL = "saveImage";

    //提现页看视频
    public static final String WITHDRAWAL_DRAWAL_LOOK_VIDEO = "drawalLookVideo";

    //微信授权结果
    public static final String WITHDRAWAL_WX_AUTHRESULT = "wxAuthResult";

    //提现刷新
    public static final String WITHDRAWAL_REFRESH = "refresh";

    //提现返回
    public static final String WITHDRAWAL_GO_BACK = "goBack";

    //提现获取token
    public static final String WITHDRAWAL_USER_TOKEN = "userToken";
    //看视频完成
    public static final String WITHDRAWAL_DRAWAL_LOOK_VIDEO_COMPLETE = "drawalLookVideoComplete";
    //提现分享
    public static final String WITHDRAWAL_DRAWAL_SHARE = "drawalShare";
    //获取微信授权
    public static final String WITHDRAWAL_WX_AUTHORIZATION = "wxAuthorization";

    //任务中心相关
    //回退补点
    public static final String WITHDRAWAL_RETROACTIVE = "getRetroactive";

    /**
     * Intent extra key whose value is an H5Bean as JSON, read by the H5 activities.
     */
    public static final String EXTRA_JUMP_H5 = "extraJumpH5";

    //长按识别图片回调
    public static final String LONG_TOUCH_CALL = "longTouch";

    public static final String LONG_TOUCH_DATA = "longTouchData";

    public static final String IMAGE_INFO_DATA = "imageInfo";
    /**
     * Evaluated once when the class is initialized, from the H5_DOMAIN value in SPUtils at that
     * moment; a domain stored later is not reflected in these constants while the process lives.
     */
    public static final String EXTRA_NAV_MORE = SPUtils.get(BaseApps.getInstance(),"H5_DOMAIN") + "/client/square/news/category";
    public static final String EXTRA_NAV_MORE_TEST = "https://api-test.example/client/square/news/category";
    public static final String EXTRA_REGISTER = SPUtils.get(BaseApps.getInstance(),"H5_DOMAIN") + "/client/me/regist_agreement";
    public static final String EXTRA_YINSI = SPUtils.get(BaseApps.getInstance(),"H5_DOMAIN") + "/client/me/yinsi_agreement";
    public static final String EXTRA_REWARD = SPUtils.get(BaseApps.getInstance(),"H5_DOMAIN") + "/out/reward";
    public static final String EXTRA_SIGN = SPUtils.get(BaseApps.getInstance(),"H5_DOMAIN") + "/out/sign";


    /**
     * 是否以商城或健康地址开头，或为活动地址
     */
    public static boolean isH5Share(String url) {

        // Prefix test: a URL under the stored SHOP_URL or HEALTHY_URL counts, for example that
        // base followed by any path; otherwise the exact match in isH5Activity decides.
        return url.startsWith(SPUtils.get(BaseApps.getInstance(), "SHOP_URL"))
                || url.startsWith(SPUtils.get(BaseApps.getInstance(), "HEALTHY_URL"))
                || isH5Activity(url);
    }

    /**
     * 是否为 DOMAIN_INFO 中配置的地址之一
     */
    public static boolean isH5Activity(String url) {

        // DOMAIN_INFO holds a DomainResp as JSON; when it is empty the method returns false
        // without parsing.
        String domainInfo = SPUtils.get(BaseApps.getInstance(), "DOMAIN_INFO");

        if (!TextUtils.isEmpty(domainInfo)) {

            DomainResp domainResp = JSONObject.parseObject(domainInfo, DomainResp.class);
            List<String> allUList = domainResp.getU_list();

            if (allUList.size() > 0) {
                for (int i = 0; i < allUList.size(); i++) {
                    // Exact string equality, so a listed address with an added query or trailing
                    // slash does not match.
                    if (url.equals(allUList.get(i))) {
                        return true;
                    }
                }
            }

        }

        return false;
    }


}
