/*
 * Requests headline menu entries and paged article lists. Both methods call the inherited
 * isHasNetwork, then check NetUtil.isNetworkAvailable themselves and send the request only when
 * that check passes. There is no else branch, so when offline neither method calls the listener
 * itself. Responses go through handlerNextResult, and on success the raw data string is handed to
 * the listener; transport errors give a fixed message. Callbacks arrive on the Android main
 * thread.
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
import com.zennetia.s22.util.base.lg;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 头条
 */

public class HeadlinesHttp extends NetRequest {
    /**
     * 日志标签
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Created by the first getInstance call and shared by all later callers.
     */
    private static HeadlinesHttp mInstance = null;

    public static HeadlinesHttp getInstance() {
        if (mInstance == null) {
            mInstance = new HeadlinesHttp();
        }
        return mInstance;
    }

    /**
     * 菜单栏
     *
     * @param mtxt     参数
     * @param vid     身份
     * @param listener http回调监听
     */
    public void doNav(final Context mtxt, String vid, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        // Without a network nothing more happens here; any report to the listener when offline
        // comes only from isHasNetwork.
        if (NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            // Only vid is sent, exactly as the caller passed it.
            NetworkRequest.getObserve()
                    .getHeadlineNav(vid)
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
                                    // The listener is used without a null check, so it must be
                                    // non-null whenever a request is sent.
                                    listener.onSuccess(bean.getData());
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            lg.d(lg.TAG, e.toString());
                            // The throwable's text goes only to the log.
                            listener.onError("网络不佳，请重新再试");
                        }

                        @Override
                        public void onComplete() {
                            lg.d(TAG, "onCompleted");
                        }
                    });
        }
    }

    /**
     * 文章列表
     *
     * @param mtxt     参数
     * @param req     参数
     * @param listener http回调监听
     */
    public void doArticle(final Context mtxt, HeadlineArticleReq req, final IHttpListener listener) {
        // The body map is built before the network check, so req is read even when nothing is
        // sent. Each entry holds the String that req returns, for example page "2" and pageSize
        // "20".
        Map<String, String> map = new HashMap<>();
        map.put("cid", req.getCid());
        map.put("bid", req.getBid());
        map.put("vid", req.getVid());
        map.put("page", req.getPage());
        map.put("pageSize", req.getPageSize());
        // The availability check that decides whether to send comes next, independent of this
        // call.
        isHasNetwork(mtxt, listener);
        if (NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            // The five fields travel as one body built by RequestBodyUtil, while doNav passes vid
            // as a direct argument.
            NetworkRequest.getObserve()
                    .getHeadlineArticle(RequestBodyUtil.generateRequestBody(map))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResp>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(final BaseResp bean) {
                            lg.d(lg.TAG, JSON.toJSONString(bean));
                            // The listener sees a result only through this success callback.
                            handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                                @Override
                                public void onHttpSuccess() {
                                    // The article page is delivered as the raw data string.
                                    listener.onSuccess(bean.getData());
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            lg.d(lg.TAG, e.toString());
                            // The same fixed message is reported for any transport error.
                            listener.onError("网络不佳，请重新再试");
                        }

                        @Override
                        public void onComplete() {
                            // Completion is logged under this class's TAG, and the listener is not
                            // called.
                            lg.d(TAG, "onCompleted");
                        }
                    });
        }
    }
}
