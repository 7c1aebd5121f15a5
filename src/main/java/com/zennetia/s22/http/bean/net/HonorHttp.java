/*
 * Handles seven requests for honors, coin earning, recharge, ranking and tasks, all with one flow.
 * Each calls the inherited isHasNetwork and checks NetUtil.isNetworkAvailable with the application
 * context, then either sends the request or gives the listener the no_net resource text. Every
 * request reads the current TOKEN from preferences at call time: doRecharge, doSign and doTask
 * post it in a RequestBodyUtil body, and the others pass it as a direct argument. On success the
 * list and detail calls hand on the data string, while doSign and doTask hand on the response
 * message. The listener is never null-checked.
 */
package com.zennetia.s22.http.bean.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.base.NetRequest;
import com.zennetia.s22.http.base.NetworkRequest;
import com.zennetia.s22.http.bean.base.BaseResp;
import com.zennetia.s22.http.bean.entity.ChatListReq;
import com.zennetia.s22.http.bean.entity.TaskReq;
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
 * 荣誉列表
 */

public class HonorHttp extends NetRequest {
    /**
     * 日志标签
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Created by the first getInstance call and returned unchanged afterwards.
     */
    private static HonorHttp mInstance = null;

    public static HonorHttp getInstance() {
        if (mInstance == null) {
            mInstance = new HonorHttp();
        }
        return mInstance;
    }

    /**
     * 荣誉列表
     *
     * @param mtxt     参数
     * @param listener http回调监听
     */
    public void doList(final Context mtxt, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        // The offline case goes to the else branch, which reports to the listener directly.
        if (NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            // Only the stored token is sent for the honor list.
            NetworkRequest.getObserve()
                    .getMyHonorList(SPUtils.get(BaseApps.getInstance(), "TOKEN"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResp>() {
                        // The Disposable is not kept, so this class holds no subscription.
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(final BaseResp bean) {
                            lg.d(lg.TAG, JSON.toJSONString(bean));
                            // handlerNextResult receives status, message and the callback;
                            // listener.onSuccess is called only from that callback.
                            handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                                @Override
                                public void onHttpSuccess() {
                                    // The list is handed on as the raw data string, without
                                    // parsing.
                                    listener.onSuccess(bean.getData());
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors from the observable are logged and passed on to the
                            // caller.
                            lg.d(lg.TAG, e.toString());
                            // The listener gets this fixed text; the throwable itself stays in the
                            // log.
                            listener.onError("网络不佳，请重新再试");
                        }

                        @Override
                        public void onComplete() {
                            // Completion is only logged, and the listener hears nothing from this
                            // step.
                            lg.d(TAG, "onCompleted");
                        }
                    });
        } else {
            // The text comes from the no_net string resource of the application context, so it
            // follows the app's current locale.
            listener.onError(BaseApps.getInstance().getResources().getString(R.string.no_net));
        }
    }

    /**
     * 赚币中心
     *
     * @param mtxt     参数
     * @param listener http回调监听
     */
    public void doGainCenter(final Context mtxt, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        if (NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            // A token-only request like doList, sent to getGainCenter.
            NetworkRequest.getObserve()
                    .getGainCenter(SPUtils.get(BaseApps.getInstance(), "TOKEN"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResp>() {
                        // The Disposable is not kept.
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(final BaseResp bean) {
                            lg.d(lg.TAG, JSON.toJSONString(bean));
                            // Success and other statuses are told apart inside handlerNextResult.
                            handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                                @Override
                                public void onHttpSuccess() {
                                    // The earning-center data goes on as a raw string.
                                    listener.onSuccess(bean.getData());
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures are logged and reported to the listener.
                            lg.d(lg.TAG, e.toString());
                            // The same fixed message is used whatever the throwable was.
                            listener.onError("网络不佳，请重新再试");
                        }

                        @Override
                        public void onComplete() {
                            lg.d(TAG, "onCompleted");
                        }
                    });
        } else {
            // Offline reports use the same no_net resource text as doList.
            listener.onError(BaseApps.getInstance().getResources().getString(R.string.no_net));
        }
    }

    /**
     * 荣誉详情充值中心
     *
     * @param mtxt     参数
     * @param honorId  荣誉id
     * @param listener http回调监听
     */
    public void doRecharge(final Context mtxt, String honorId, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        if (NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            // The body holds two fields: token from preferences and honor_id as passed by the
            // caller.
            Map<String, String> map = new HashMap<>();
            map.put("token", SPUtils.get(BaseApps.getInstance(), "TOKEN"));
            map.put("honor_id", honorId);
            isHasNetwork(mtxt, listener);
            // Posted as one body built by RequestBodyUtil, not as separate arguments.
            NetworkRequest.getObserve()
                    .getHonorRecharge(RequestBodyUtil.generateRequestBody(map))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResp>() {
                        // The Disposable is discarded.
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(final BaseResp bean) {
                            lg.d(lg.TAG, JSON.toJSONString(bean));
                            handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                                @Override
                                public void onHttpSuccess() {
                                    // The recharge result is handed on as the raw data string.
                                    listener.onSuccess(bean.getData());
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are logged and a failed recharge request is reported
                            // through onError.
                            lg.d(lg.TAG, e.toString());
                            // The listener gets the fixed text, and the throwable goes only to the
                            // log.
                            listener.onError("网络不佳，请重新再试");
                        }

                        @Override
                        public void onComplete() {
                            lg.d(TAG, "onCompleted");
                        }
                    });
        } else {
            // When offline, the no_net resource text is reported and no body is built.
            listener.onError(BaseApps.getInstance().getResources().getString(R.string.no_net));
        }
    }

    /**
     * 荣誉详情排行
     *
     * @param mtxt     参数
     * @param req     参数
     * @param listener http回调监听
     */
    public void doRankList(final Context mtxt, ChatListReq req, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        if (NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            // Sends the token plus page and limit; of the ChatListReq, only those two fields are
            // read.
            NetworkRequest.getObserve()
                    .getHonorRank(SPUtils.get(BaseApps.getInstance(), "TOKEN"), req.getPage(), req.getLimit())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResp>() {
                        // The Disposable is not stored.
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(final BaseResp bean) {
                            lg.d(lg.TAG, JSON.toJSONString(bean));
                            handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                                @Override
                                public void onHttpSuccess() {
                                    // Each ranking page arrives as the raw data string.
                                    listener.onSuccess(bean.getData());
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are logged and reported to the listener.
                            lg.d(lg.TAG, e.toString());
                            // The fixed text replaces the throwable's message for the listener.
                            listener.onError("网络不佳，请重新再试");
                        }

                        @Override
                        public void onComplete() {
                            lg.d(TAG, "onCompleted");
                        }
                    });
        } else {
            // Offline reports use the no_net resource text.
            listener.onError(BaseApps.getInstance().getResources().getString(R.string.no_net));
        }
    }

    /**
     * 任务详情
     *
     * @param mtxt     参数
     * @param req     参数
     * @param listener http回调监听
     */
    public void doTaskDetail(final Context mtxt, TaskReq req, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        if (NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            // Sends the token, then mode, page and limit from req, as direct arguments in that
            // order.
            NetworkRequest.getObserve()
                    .getTask(SPUtils.get(BaseApps.getInstance(), "TOKEN"), req.getMode(), req.getPage(), req.getLimit())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResp>() {
                        // The Disposable is not kept.
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(final BaseResp bean) {
                            lg.d(lg.TAG, JSON.toJSONString(bean));
                            handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                                @Override
                                public void onHttpSuccess() {
                                    // The task data is passed on unparsed.
                                    listener.onSuccess(bean.getData());
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A log entry and a listener callback on failure.
                            lg.d(lg.TAG, e.toString());
                            // The throwable is logged, and the listener gets the fixed text.
                            listener.onError("网络不佳，请重新再试");
                        }

                        @Override
                        public void onComplete() {
                            lg.d(TAG, "onCompleted");
                        }
                    });
        } else {
            // The no_net resource text is reported when no network is available.
            listener.onError(BaseApps.getInstance().getResources().getString(R.string.no_net));
        }
    }

    /**
     * 签到接口
     *
     * @param mtxt     参数
     * @param listener http回调监听
     */
    public void doSign(final Context mtxt, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        if (NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            // The body has a single field, the stored token.
            Map<String, String> map = new HashMap<>();
            map.put("token", SPUtils.get(BaseApps.getInstance(), "TOKEN"));
            isHasNetwork(mtxt, listener);
            // Posted as a RequestBodyUtil body, like doRecharge and doTask.
            NetworkRequest.getObserve()
                    .getGainSign(RequestBodyUtil.generateRequestBody(map))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResp>() {
                        // The Disposable is not stored.
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(final BaseResp bean) {
                            lg.d(lg.TAG, JSON.toJSONString(bean));
                            handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                                @Override
                                public void onHttpSuccess() {
                                    // Unlike the list requests, success passes the response
                                    // message from bean.getMsg() rather than the data string, so
                                    // the listener receives that text.
                                    listener.onSuccess(bean.getMsg());
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are logged and a failed sign-in is reported via onError.
                            lg.d(lg.TAG, e.toString());
                            // The throwable goes only to the log.
                            listener.onError("网络不佳，请重新再试");
                        }

                        @Override
                        public void onComplete() {
                            lg.d(TAG, "onCompleted");
                        }
                    });
        } else {
            // The no_net resource text is reported when offline.
            listener.onError(BaseApps.getInstance().getResources().getString(R.string.no_net));
        }
    }

    /**
     * 完成任务
     *
     * @param mtxt     参数
     * @param mode    任务类型
     * @param listener http回调监听
     */
    public void doTask(final Context mtxt, String mode, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        if (NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            // The body holds the stored token plus mode as passed; for example, mode "1" goes out
            // as the string "1".
            Map<String, String> map = new HashMap<>();
            map.put("token", SPUtils.get(BaseApps.getInstance(), "TOKEN"));
            map.put("mode", mode);
            isHasNetwork(mtxt, listener);
            // Posted as a RequestBodyUtil body, like doSign.
            NetworkRequest.getObserve()
                    .getDoTask(RequestBodyUtil.generateRequestBody(map))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResp>() {
                        // The Disposable is not kept.
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(final BaseResp bean) {
                            lg.d(lg.TAG, JSON.toJSONString(bean));
                            handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                                @Override
                                public void onHttpSuccess() {
                                    // As in doSign, the listener gets the response message, not
                                    // the data.
                                    listener.onSuccess(bean.getMsg());
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures are logged and reported to the listener.
                            lg.d(lg.TAG, e.toString());
                            listener.onError("网络不佳，请重新再试");
                        }

                        @Override
                        public void onComplete() {
                            // Completion is only logged under this class's TAG.
                            lg.d(TAG, "onCompleted");
                        }
                    });
        } else {
            // The no_net resource text is reported when offline.
            listener.onError(BaseApps.getInstance().getResources().getString(R.string.no_net));
        }
    }
}
