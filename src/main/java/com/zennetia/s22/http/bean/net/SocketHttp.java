/*
 * Wraps four socket-related backend calls: fetching the socket config, reporting the user online,
 * obtaining socket auth credentials, and loading the do-not-disturb list. Each method reads the
 * stored TOKEN (and, where needed, VID or UID) from SPUtils and builds a Retrofit/RxJava
 * observable from NetworkRequest. The request runs on the io scheduler and the result is delivered
 * on the Android main thread. The response status and message go to the inherited
 * handlerNextResult, whose success callback saves any returned values back into SPUtils before
 * notifying the caller's IHttpListener. Preference keys are the only state shared between these
 * methods and their callers.
 */
package com.zennetia.s22.http.bean.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.base.NetRequest;
import com.zennetia.s22.http.base.NetworkRequest;
import com.zennetia.s22.http.bean.base.BaseResp;
import com.zennetia.s22.http.bean.base.BaseSimpleResp;
import com.zennetia.s22.http.bean.base.BaseSocketResp;
import com.zennetia.s22.http.bean.entity.SocketAuthResp;
import com.zennetia.s22.http.bean.entity.SocketResp;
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

/**
 * Socket 配置、上线、鉴权及免打扰列表-网络请求
 */

public class SocketHttp extends NetRequest {
    /**
     * Built from the runtime class's simple name and used only by the onComplete logs; onNext and
     * onError log under lg.TAG instead.
     */
    private final String TAG = getClass().getSimpleName();
    // 实例对象
    private static SocketHttp mInstance;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller shares one NetRequest helper.
     */
    public static SocketHttp getInstance() {
        if (mInstance == null) {
            mInstance = new SocketHttp();
        }
        return mInstance;
    }

    /**
     * Asks the server for the socket config using the stored TOKEN; the useful result is the host
     * saved under DOMAIN_SOCKET, and the listener only receives an empty string.
     */
    public void doConfig(final Context mtxt, final IHttpListener listener) {
        // Any result of this check is not used here, so the request below is sent whatever it
        // reports.
        isHasNetwork(mtxt, listener);
        NetworkRequest.getFixedObserve().getSocketConfig(SPUtils.get(BaseApps.getInstance(), "TOKEN"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final BaseResp bean) {
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        // Status and message decide the outcome inside handlerNextResult; this
                        // method only supplies the success branch, so a non-success status never
                        // touches DOMAIN_SOCKET.
                        handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                            @Override
                            public void onHttpSuccess() {
                                // The data field is a JSON string parsed into SocketResp; this
                                // runs on the main thread because of observeOn above.
                                SocketResp resp = JSONObject.parseObject(bean.getData(), SocketResp.class);
                                SPUtils.put(mtxt, "DOMAIN_SOCKET", resp.getHost());
                                listener.onSuccess("");
                            }
                        });

                    }

                    // A transport or parse failure is logged and reported to the listener.
                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        listener.onError("网络不佳，请重新再试");
                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }
                });
    }

    /**
     * Reports the user as online with the stored TOKEN and VID; nothing is stored on success, and
     * the listener gets an empty string as a bare acknowledgement.
     */
    public void doOnline(final Context mtxt, final IHttpListener listener) {

        String token = SPUtils.get(BaseApps.getInstance(), "TOKEN");
        String vid = SPUtils.get(BaseApps.getInstance(), "VID");
        lg.d("doOnline vid = " + vid);

        // As in doConfig, the request goes ahead regardless of this check.
        isHasNetwork(mtxt, listener);
        NetworkRequest.getFixedObserve().getSocketOnline(token, vid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseSimpleResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final BaseSimpleResp bean) {
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                            @Override
                            public void onHttpSuccess() {
                                listener.onSuccess("");
                            }
                        });

                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        listener.onError("网络不佳，请重新再试");
                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }
                });
    }


    /**
     * Uses a different observable factory (getSocketObserve) from the other calls and sends the
     * current time in milliseconds as a string, so each call carries a fresh value.
     */
    public void doAuth(final Context mtxt, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        NetworkRequest.getSocketObserve()
                .getSocketAuth(SPUtils.get(BaseApps.getInstance(), "TOKEN"),
                        String.valueOf(System.currentTimeMillis()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseSocketResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final BaseSocketResp bean) {
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        // BaseSocketResp reports its outcome through getCode and getMessage rather
                        // than getStatus and getMsg, so those are what the shared handler
                        // receives.
                        handlerNextResult(bean.getCode(), bean.getMessage(), new IHttpSuccessListener() {
                            @Override
                            public void onHttpSuccess() {
                                // The key and sid are stored as separate preferences, SOCKET_KEY
                                // and SOCKET_SID, and other code must read them back by those
                                // exact names.
                                SocketAuthResp resp = JSONObject.parseObject(bean.getData(), SocketAuthResp.class);
                                SPUtils.put(mtxt, "SOCKET_KEY", resp.getKey());
                                SPUtils.put(mtxt, "SOCKET_SID", resp.getSid());
                                listener.onSuccess("");
                            }
                        });

                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        listener.onError("网络不佳，请重新再试");
                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }
                });
    }

    /**
     * Posts token and mid (taken from the stored UID) as a generated request body to fetch the
     * do-not-disturb list.
     */
    public void doDisturbInfoList(final Context mtxt, final IHttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        map.put("mid", SPUtils.get(BaseApps.getInstance(), "UID"));
        isHasNetwork(mtxt, listener);
        // Unlike the other methods, this also tests connectivity itself; when offline, nothing is
        // subscribed and none of the observer callbacks below ever run.
        if (NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            NetworkRequest.getObserve().getDisturbInfoList(RequestBodyUtil.generateRequestBody(map))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResp>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(final BaseResp bean) {
                            lg.d(lg.TAG, JSON.toJSONString(bean));
                            handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                                @Override
                                public void onHttpSuccess() {
                                    // 刷新免打扰列表
                                    SPUtils.put(BaseApps.getInstance(), "DISTURB_LIST", bean.getData());
                                    // The raw data string is both cached under DISTURB_LIST and
                                    // passed to the listener, so the preference always holds the
                                    // last successfully fetched list.
                                    listener.onSuccess(bean.getData());

                                }
                            });

                        }

                        @Override
                        public void onError(Throwable e) {
                            lg.d(lg.TAG, e.toString());
                            listener.onError("网络不佳，请重新再试");
                        }

                        @Override
                        public void onComplete() {
                            lg.d(TAG, "onCompleted");
                        }
                    });
        }
    }


}
