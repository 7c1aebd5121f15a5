/*
 * Fetches the app's server domain settings and stores them in shared preferences through SPUtils,
 * so they can later be read back by key. doDomain either writes fixed fallback values at once when
 * NetUtil reports no network, or posts the OS name and app version. On the success path it parses
 * the response data into DomainResp and writes each domain and URL under its own key. A transport
 * error writes the same three fallback keys as the offline branch, and the other keys keep their
 * earlier values; every call on the listener is null-checked, so it may be null.
 */
package com.zennetia.s22.http.bean.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.base.NetRequest;
import com.zennetia.s22.http.base.NetworkRequest;
import com.zennetia.s22.http.bean.base.BaseResp;
import com.zennetia.s22.http.bean.entity.DomainResp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.listener.IHttpSuccessListener;
import com.zennetia.s22.util.base.NetUtil;
import com.zennetia.s22.util.base.RequestBodyUtil;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.VersionUtil;
import com.zennetia.s22.util.base.lg;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 域名请求
 */

public class DomainHttp extends NetRequest {
    /**
     * 日志标签
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Single shared instance, created by the first getInstance call and returned by every later
     * one.
     */
    private static DomainHttp mInstance = null;

    public static DomainHttp getInstance() {
        if (mInstance == null) {
            mInstance = new DomainHttp();
        }
        return mInstance;
    }

    /**
     * 域名请求
     *
     * @param listener http回调监听
     */
    public void doDomain(final Context mtxt, final IHttpListener listener) {
        // Availability is checked with the application context, not mtxt. When it fails, no
        // request is made, and the listener gets the no_net resource text before the fallbacks are
        // written.
        if (!NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            if (listener != null)
                listener.onError(BaseApps.getInstance().getResources().getString(R.string.no_net));
            // 无网络时写入默认域名
            SPUtils.put(mtxt, "DOMAIN", "https://api.example");
            // Only DOMAIN, H5_DOMAIN and DOMAIN_TEST get fallbacks; DOMAIN_PAY, the shop, healthy
            // and download URLs, DOMAIN_INFO and IS_NORMAL_STATUS are left as they were.
            SPUtils.put(mtxt, "H5_DOMAIN", "https://api.example");
            SPUtils.put(mtxt, "DOMAIN_TEST", "https://api.example");
        } else {
            // The body has two fields: os, which is the literal "Android", and version, taken from
            // VersionUtil for the given context.
            Map<String, String> map = new HashMap<>();
            map.put("os", "Android");
            map.put("version", VersionUtil.getVersion(mtxt));
            // This is the only request in these classes that goes through getFixedObserve. It runs
            // on the io scheduler and reports on the Android main thread, so the preference writes
            // and listener calls below happen on the main thread.
            NetworkRequest.getFixedObserve()
                    .getDomain(RequestBodyUtil.generateRequestBody(map))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResp>() {
                        // The Disposable is not stored, so nothing in this class holds the
                        // subscription.
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(final BaseResp bean) {
                            lg.d(lg.TAG, JSON.toJSONString(bean));
                            // handlerNextResult gets the status, the message and a callback; the
                            // preference writes and onSuccess are reached only from inside that
                            // callback.
                            handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                                @Override
                                public void onHttpSuccess() {
                                    // bean.getData() is a JSON string parsed into DomainResp; the
                                    // same raw string is also kept under DOMAIN_INFO below.
                                    DomainResp resp = JSONObject.parseObject(bean.getData(), DomainResp.class);
                                    SPUtils.put(mtxt, "DOMAIN", resp.getDomain());
                                    SPUtils.put(mtxt, "H5_DOMAIN", resp.getH5_domain());
                                    SPUtils.put(mtxt, "DOMAIN_PAY", resp.getShop_api_domain());
                                    SPUtils.put(mtxt, "DOMAIN_SHOP_PAY_URL", resp.getShop_pay_url());
                                    // These three keys are written through the application context
                                    // instead of mtxt.
                                    SPUtils.put(BaseApps.getInstance(), "SHOP_URL", resp.getShop_url());
                                    SPUtils.put(BaseApps.getInstance(), "HEALTHY_URL", resp.getHealthy_url());
                                    SPUtils.put(BaseApps.getInstance(), "DOWNLOAD_URL", resp.getH5_download_domain());
                                    SPUtils.put(mtxt, "DOMAIN_TEST", resp.getTest_domain());
                                    SPUtils.put(mtxt, "DOMAIN_INFO", bean.getData());
                                    // check_mode 0 stores true; any other value, such as 1, stores
                                    // false.
                                    SPUtils.putBoolean(mtxt, "IS_NORMAL_STATUS", resp.getCheck_mode() == 0);
                                    // The listener gets an empty string, so the parsed values are
                                    // available only through the preference keys written above.
                                    if (listener != null)
                                        listener.onSuccess("");
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Transport errors are logged, the listener is told, and the default
                            // domains are written as in the no-network case.
                            lg.d(lg.TAG, e.toString());
                            if (listener != null)
                                listener.onError(e.toString());
                            SPUtils.put(mtxt, "DOMAIN", "https://api.example");
                            SPUtils.put(mtxt, "H5_DOMAIN", "https://api.example");
                            SPUtils.put(mtxt, "DOMAIN_TEST", "https://api.example");
                        }

                        @Override
                        public void onComplete() {
                            // Completion is only logged, under this class's TAG rather than
                            // lg.TAG.
                            lg.d(TAG, "onCompleted");
                        }
                    });
        }
    }
}
