/*
 * Sends three requests, for article detail, a paged goods list and a WeChat share lookup. Each
 * goes through NetworkRequest.getObserve(), runs on the io scheduler and delivers results on the
 * Android main thread. Each method first calls the inherited isHasNetwork with the caller's
 * context and listener, then subscribes whatever that call does, since no result of it is read.
 * Responses are handled the same way in all three: the response is logged as JSON, status and
 * message go to handlerNextResult, and the success callback hands the raw data string to the
 * listener. Because the listener is called without a null check, every method needs a non-null
 * one.
 */
package com.zennetia.s22.http.bean.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.base.NetRequest;
import com.zennetia.s22.http.base.NetworkRequest;
import com.zennetia.s22.http.bean.base.BaseResp;
import com.zennetia.s22.http.bean.entity.GoodReq;
import com.zennetia.s22.http.bean.entity.ShareReq;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.listener.IHttpSuccessListener;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.lg;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 峰会文章详情
 */

public class HArticleDetailHttp extends NetRequest {
    /**
     * 日志标签
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Shared instance, created by the first getInstance call and reused after that.
     */
    private static HArticleDetailHttp mInstance = null;

    public static HArticleDetailHttp getInstance() {
        if (mInstance == null) {
            mInstance = new HArticleDetailHttp();
        }
        return mInstance;
    }

    /**
     * 峰会文章详情
     *
     * @param mtxt     参数
     * @param nid     新闻id
     * @param listener http回调监听
     */
    public void doDetail(final Context mtxt, String nid, final IHttpListener listener) {
        // Nothing returned by this call is read, so the request below is built and subscribed on
        // every call.
        isHasNetwork(mtxt, listener);
        // TOKEN, VID and UID are read from preferences through the application context at call
        // time, so a newly stored value applies to the next call. nid and the literal "0" are
        // passed as given.
        NetworkRequest.getObserve()
                .getHArticleDetail(SPUtils.get(BaseApps.getInstance(), "TOKEN"), SPUtils.get(BaseApps.getInstance(), "VID"), nid, "0", SPUtils.get(BaseApps.getInstance(), "UID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {
                    // The Disposable is discarded, so the subscription is not held anywhere in
                    // this class.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final BaseResp bean) {
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        // Only the success callback reaches the listener; what happens for other
                        // statuses is decided inside handlerNextResult.
                        handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                            @Override
                            public void onHttpSuccess() {
                                // The data string is passed on unparsed; no entity type is applied
                                // here.
                                listener.onSuccess(bean.getData());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        // The throwable's text goes only to the log; the listener gets this one
                        // fixed message for every transport error.
                        listener.onError("网络不佳，请重新再试");
                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }
                });
    }

    /**
     * 好物列表
     *
     * @param mtxt     参数
     * @param req     列表参数
     * @param listener http回调监听
     */
    public void doGoodList(final Context mtxt, GoodReq req, final IHttpListener listener) {
        // As in doDetail, the request below is sent whatever this call does.
        isHasNetwork(mtxt, listener);
        // Page, limit and token all come from req; unlike doDetail, nothing is read from
        // preferences.
        NetworkRequest.getObserve()
                .getHGoodList(req.getPage(), req.getLimit(), req.getToken())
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
                                // Each success delivers the raw data string, for the page asked
                                // for.
                                listener.onSuccess(bean.getData());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        // The throwable is logged and the same fixed message is reported.
                        listener.onError("网络不佳，请重新再试");
                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }
                });
    }

    /**
     * 分享到微信
     *
     * @param mtxt     参数
     * @param req     列表参数
     * @param listener http回调监听
     */
    public void doWxShare(final Context mtxt, ShareReq req, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        // Only the id and type from req are sent, and no token is included.
        NetworkRequest.getObserve()
                .getWxShare(req.getId(), req.getType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final BaseResp bean) {
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        // handlerNextResult decides from status and message whether the callback
                        // below runs.
                        handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                            @Override
                            public void onHttpSuccess() {
                                // The share data goes to the listener unparsed, as in the other
                                // two methods.
                                listener.onSuccess(bean.getData());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        // The error text is logged and replaced by the fixed message.
                        listener.onError("网络不佳，请重新再试");
                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }
                });
    }
}
