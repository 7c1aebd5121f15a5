/*
 * Sends several API requests through the shared NetworkRequest observable and passes the outcome
 * to an IHttpListener. Each method first calls the inherited isHasNetwork with the caller's
 * listener. It then builds the call either from plain arguments or from a form map that
 * RequestBodyUtil turns into a body. The call runs on the IO scheduler and its callbacks arrive on
 * the Android main thread. A response reaches listener.onSuccess only through handlerNextResult,
 * which is given the status, the msg and a success callback. Transport errors go to
 * listener.onError with a fixed message. Token, VID and UID are read through SPUtils except where
 * a method takes them as arguments or from its request.
 */
package com.zennetia.s22.http.bean.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.base.NetRequest;
import com.zennetia.s22.http.base.NetworkRequest;
import com.zennetia.s22.http.bean.base.BaseResp;
import com.zennetia.s22.http.bean.entity.HeadlineArticleReq;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.listener.IHttpSuccessListener;
import com.zennetia.s22.util.base.NetUtil;
import com.zennetia.s22.util.base.RequestBodyUtil;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.lg;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class BrandHttp extends NetRequest {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static BrandHttp mInstance;

    /**
     * Log tag taken from the runtime class name and used for the onComplete traces.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Returns the same instance on every call after the first one creates it.
     */
    public static BrandHttp getInstance() {
        if (mInstance == null) {
            mInstance = new BrandHttp();
        }
        return mInstance;
    }

    /**
     * Fetches card info for OtherVid with the stored TOKEN and VID. Whatever isHasNetwork does
     * with the listener happens first, and no request is sent when NetUtil reports the network
     * unavailable.
     */
    public void doMineBrand(final Context mtxt, String OtherVid, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        if (NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            // The call runs on the IO scheduler and its callbacks run on the main thread, so the
            // listener may update UI directly.
            NetworkRequest.getObserve().
                    getMineCardInfo(SPUtils.get(BaseApps.getInstance(), "TOKEN"), SPUtils.get(BaseApps.getInstance(), "VID"), OtherVid).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<BaseResp>() {
                        @Override
                        public void onError(Throwable e) {
                            lg.e(lg.TAG, e.toString());
                            // The exception text is only logged; the listener always receives the
                            // same fixed message.
                            listener.onError("网络不佳，请重新再试");
                        }

                        @Override
                        public void onComplete() {
                            lg.v(TAG, "onCompleted");
                        }

                        @Override
                        public void onNext(final BaseResp bean) {
                            // Logs the whole response as JSON before it is handled.
                            lg.e(lg.TAG, JSON.toJSONString(bean));
                            // Data reaches the listener only if handlerNextResult calls back
                            // onHttpSuccess, given the response's status and msg.
                            handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                                @Override
                                public void onHttpSuccess() {
                                    listener.onSuccess(bean.getData());
                                }
                            });
                        }

                        // The Disposable is not kept, so no caller can cancel the request once it
                        // is subscribed.
                        @Override
                        public void onSubscribe(Disposable d) {

                        }
                    });
        }
    }

    /**
     * Posts a form body built from the stored TOKEN and UID plus bid, vid, page, pageSize and
     * keyword from req. The map is built before the network check.
     */
    public void doRecommend(final Context mtxt, HeadlineArticleReq req, final IHttpListener listener) {
        // HashMap accepts null values, so a null getter result is stored as a null value under its
        // key. How the body treats that value depends on RequestBodyUtil.
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        map.put("uid", SPUtils.get(BaseApps.getInstance(), "UID"));
        map.put("bid", req.getBid());
        map.put("vid", req.getVid());
        map.put("page", req.getPage());
        map.put("pageSize", req.getPageSize());
        map.put("keyword", req.getKeyword());

        isHasNetwork(mtxt, listener);
        if (NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            NetworkRequest.getObserve().
                    getMineRecommendList(RequestBodyUtil.generateRequestBody(map)).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<BaseResp>() {
                        @Override
                        public void onError(Throwable e) {
                            lg.d(lg.TAG, e.toString());
                            listener.onError("网络不佳，请重新再试");
                            // Unlike the other methods, this one also hands the exception message,
                            // which may be null, to handlerErrorResult after the listener has been
                            // told.
                            handlerErrorResult(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            lg.v(TAG, "onCompleted");
                        }

                        @Override
                        public void onNext(final BaseResp bean) {
                            lg.d(lg.TAG, JSON.toJSONString(bean));
                            handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                                @Override
                                public void onHttpSuccess() {
                                    listener.onSuccess(bean.getData());
                                }
                            });
                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }
                    });
        }
    }

    /**
     * 获取品牌列表
     */
    public void doBrandList(final Context mtxt, String token, String vid, final IHttpListener listener) {
        // Uses the token and vid passed in, not the stored ones, so the caller decides which
        // identity is sent.
        isHasNetwork(mtxt, listener);
        if (NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            NetworkRequest.getObserve().
                    getBrandList(token, vid).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<BaseResp>() {
                        @Override
                        public void onError(Throwable e) {
                            lg.d(lg.TAG, e.toString());
                            listener.onError("网络不佳，请重新再试");
                        }

                        @Override
                        public void onComplete() {
                            lg.v(TAG, "onCompleted");
                        }

                        @Override
                        public void onNext(final BaseResp bean) {
                            lg.d(lg.TAG, JSON.toJSONString(bean));
                            handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                                @Override
                                public void onHttpSuccess() {
                                    listener.onSuccess(bean.getData());
                                }
                            });
                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }
                    });
        }
    }

    /**
     * Searches for keyword with the stored TOKEN and VID. No NetUtil check guards this request, so
     * it is subscribed after isHasNetwork whatever the network state.
     */
    public void doBrandKeywordList(final Context mtxt, String keyword, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve().
                getBrandKeywordList(SPUtils.get(BaseApps.getInstance(), "TOKEN"), SPUtils.get(BaseApps.getInstance(), "VID"), keyword).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<BaseResp>() {
                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        listener.onError("网络不佳，请重新再试");
                    }

                    @Override
                    public void onComplete() {
                        lg.v(TAG, "onCompleted");
                    }

                    @Override
                    public void onNext(final BaseResp bean) {
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                            @Override
                            public void onHttpSuccess() {
                                listener.onSuccess(bean.getData());
                            }
                        });
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }
}
