/*
 * Builds and sends the login-related requests: login, code request, version report, logout and
 * phone change. Each one builds its parameters, sends them through NetworkRequest on the io
 * scheduler and handles the reply on the main thread. Every reply goes through the inherited
 * handlerNextResult with a success callback, and only that callback calls the listener's
 * onSuccess. Stream errors become one fixed message through listener.onError. Stored TOKEN, VID
 * and JPUSH_ID values from SPUtils feed the requests, and doLogout clears stored state once the
 * server accepts the call.
 */
package com.zennetia.s22.http.bean.net;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.constants.BaseConstants;
import com.zennetia.s22.http.base.NetRequest;
import com.zennetia.s22.http.base.NetworkRequest;
import com.zennetia.s22.http.bean.base.BaseResp;
import com.zennetia.s22.http.bean.entity.LoginReq;
import com.zennetia.s22.http.bean.entity.ResetTelReq;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.listener.IHttpSuccessListener;
import com.zennetia.s22.um.statistics.UMstatisticsManager;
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

public class LoginHttp extends NetRequest {

    /**
     * Created on the first getInstance call and then shared by all callers.
     */
    private static LoginHttp mInstance;
    /**
     * Only the onComplete logs use this tag; every other log line uses lg.TAG.
     */
    private final String TAG = getClass().getSimpleName();

    public static LoginHttp getInstance() {
        if (mInstance == null)
            mInstance = new LoginHttp();
        return mInstance;
    }

    /**
     * Turns a LoginReq into a flat string map, wraps it with RequestBodyUtil.generateRequestBody
     * and posts it via getLogin. On success the listener receives bean.getData().
     */
    public void doLogin(final Context mtxt, LoginReq req, final IHttpListener listener) {
        Map<String, String> map = new HashMap<>();
        // login_type always comes from req.getType(), whatever the method is; getMethod only picks
        // which credential fields follow.
        map.put("login_type",req.getType());
        // The "0".equals(...) form keeps a null method from throwing. A method outside "0" to "3"
        // adds no credential fields, and the request still goes out with only the common fields.
        // For example, method "1" adds tel and password but no code.
        if("0".equals(req.getMethod())){//验证码登录
            map.put("tel",req.getTel());
            map.put("code",req.getCode());
        }else if("1".equals(req.getMethod())){//密码登录
            map.put("tel",req.getTel());
            map.put("password",req.getPassword());
        }else if("2".equals(req.getMethod())){//微信登录不同
            map.put("wx_code",req.getWx_code());
        }else if("3".equals(req.getMethod())){//微信登录 验证码
            map.put("tel",req.getTel());
            map.put("code",req.getCode());
            map.put("openid",req.getOpenid());
            map.put("unionid",req.getUnionid());
        }

        // A null or empty value leaves the key out entirely instead of sending a blank.
        if(!TextUtils.isEmpty(req.getYm_code())){//邀请码
            map.put("ym_code",req.getYm_code());
        }

        // These fields are put for every method, even when a getter returns null, because HashMap
        // accepts null values.
        map.put("app_uuid",req.getApp_uuid());
        map.put("device",req.getDevice());
        map.put("os",req.getOs());
        map.put("version", req.getVersion());
        map.put("mode",req.getMode());
        // The push id is read from stored preferences when the call is made, not taken from the
        // request object.
        map.put("jpush_id", SPUtils.get(BaseApps.getInstance(), "JPUSH_ID"));
        // No NetUtil check wraps this request, unlike in doResetTel, so it is sent as soon as
        // isHasNetwork returns.
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve().getLogin(RequestBodyUtil.generateRequestBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseResp>() {

                // The Disposable is not kept, so nothing in this class can cancel a request once
                // it is sent.
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(final BaseResp bean) {
                    lg.d(lg.TAG, JSON.toJSONString(bean));
                    // The listener sees bean.getData() only if handlerNextResult calls this
                    // success callback for the returned status.
                    handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {

                        @Override
                        public void onHttpSuccess() {
                            listener.onSuccess(bean.getData());
                        }
                    });
                }

                @Override
                public void onError(Throwable e) {
                    // The Throwable is only logged; the caller always gets the same fixed message,
                    // whatever the cause.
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
     * Requests a code for the given phone, passing the fixed literal "register" as the second
     * argument. On success the listener gets the server message, not the data.
     */
    public void doCode(final Context mtxt, String phone, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve().getLoginCode(phone,"register").subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseResp>() {

                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(final BaseResp bean) {
                    lg.d(lg.TAG, JSON.toJSONString(bean));
                    // The message is used twice: handlerNextResult receives it, and the success
                    // callback passes it to the listener.
                    handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {

                        @Override
                        public void onHttpSuccess() {
                            listener.onSuccess(bean.getMsg());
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
     * Sends the installed version from VersionUtil.getVersion(mtxt) under the key android_v. It
     * goes through getFixedObserve, not getObserve. On success the listener gets bean.getData().
     */
    public void doUpdate(final Context mtxt, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        Map<String, String> map = new HashMap<>();
        map.put("android_v", VersionUtil.getVersion(mtxt));
        NetworkRequest.getFixedObserve().getLoginUpdate(RequestBodyUtil.generateRequestBody(map))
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

    /**
     * Posts the stored TOKEN and VID. Both are read before the request is sent, so clearing
     * storage on success has no effect on this call.
     */
    public void doLogout(final Context mtxt, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        map.put("vid", SPUtils.get(BaseApps.getInstance(), "VID"));
        NetworkRequest.getObserve().getLogout(RequestBodyUtil.generateRequestBody(map))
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
                            // Local clearing and the statistics sign-off both run before the
                            // listener, so whatever logoutClearSp removes is already gone when the
                            // caller's onSuccess runs.
                            BaseConstants.logoutClearSp();

                            // 友盟退出登录统计
                            UMstatisticsManager.onProfileSignOff();

                            listener.onSuccess(bean.getData());
                        }
                    });
                }

                @Override
                public void onError(Throwable e) {
                    lg.d(lg.TAG, e.toString());
                    // A failed logout leaves stored state as it was, because the clearing happens
                    // only in the success callback.
                    listener.onError("网络不佳，请重新再试");
                }

                @Override
                public void onComplete() {
                    lg.d(TAG, "onCompleted");
                }
            });
    }

    /**
     * Changes the bound phone using tel and code from ResetTelReq plus the stored token. On
     * success the listener receives the server message.
     */
    public void doResetTel(final Context mtxt, ResetTelReq req, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        map.put("tel", req.getTel());
        map.put("code", req.getCode());
        // The map is built before this check, but nothing is sent, and the listener is not called
        // here, when NetUtil reports no network.
        if (NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            NetworkRequest.getObserve().getResetTel(RequestBodyUtil.generateRequestBody(map)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final BaseResp bean) {
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        // Like doCode, success gives the message text rather than bean.getData().
                        handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {

                            @Override
                            public void onHttpSuccess() {
                                listener.onSuccess(bean.getMsg());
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
