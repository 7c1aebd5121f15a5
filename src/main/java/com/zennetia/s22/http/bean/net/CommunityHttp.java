/*
 * Issues community requests through one shared CommunityHttp instance: two paged reads driven by
 * fields of a request object, and two writes that send a map of fields. Each method calls the
 * inherited isHasNetwork first, then subscribes only if NetUtil reports the network available;
 * otherwise it returns with no Observer callback. Work runs on the io scheduler and results arrive
 * on the main thread. The listener receives bean.getData() only on handlerNextResult's success
 * path, while any stream error yields one fixed error text.
 */
package com.zennetia.s22.http.bean.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.base.NetRequest;
import com.zennetia.s22.http.base.NetworkRequest;
import com.zennetia.s22.http.bean.base.BaseResp;
import com.zennetia.s22.http.bean.entity.CHomeReq;
import com.zennetia.s22.http.bean.entity.CTopicDynamicReq;
import com.zennetia.s22.http.bean.entity.CommunityFollowReq;
import com.zennetia.s22.http.bean.entity.CommunityUpsReq;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.listener.IHttpSuccessListener;
import com.zennetia.s22.util.base.NetUtil;
import com.zennetia.s22.util.base.lg;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Shares isHasNetwork and handlerNextResult with the other NetRequest subclasses; the only state
 * it holds is TAG and the cached instance.
 */
public class CommunityHttp extends NetRequest {

    private final String TAG = getClass().getSimpleName();

    private static CommunityHttp mInstance;

    /**
     * Creates the instance lazily on the first call and reuses it afterwards; the check and the
     * assignment are not synchronized.
     */
    public static CommunityHttp getInstance() {
        if (null == mInstance) {
            mInstance = new CommunityHttp();
        }

        return mInstance;
    }

    /**
     * Loads a page of the community home feed with the token, cid, page, limit and mode taken from
     * req.
     */
    public void doHome(final Context mtxt, CHomeReq req, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        // Even when isHasNetwork has already run, nothing is subscribed unless this check on the
        // application context passes, so an offline call produces no Observer callback here.
        if (NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            NetworkRequest.getObserve()
                    .getCHome(req.getToken(),req.getCid(),req.getPage(),req.getLimit(),req.getMode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResp>() {
                        @Override
                        public void onSubscribe(Disposable d) {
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
                    });
        }
    }

    /**
     * Loads a page of dynamics for one topic, keyed by the token, topic_id, page and limit from
     * req.
     */
    public void doTopicDynamic(final Context mtxt, CTopicDynamicReq req, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        if (NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            NetworkRequest.getObserve()
                    .getTopicDynamic(req.getToken(),req.getTopic_id(),req.getPage(),req.getLimit())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResp>() {
                        @Override
                        public void onSubscribe(Disposable d) {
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
                    });
        }
    }
    /**
     * Sends a follow change built from the mode, type, follow_id and token in req. The map goes
     * straight to setCommunityFollow without RequestBodyUtil.
     */
    public void doFollow(final Context mtxt, CommunityFollowReq req, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        // The values are typed Object, so each getter result is stored exactly as returned, and a
        // null result becomes a null entry in the HashMap.
        Map<String,Object>map=new HashMap<>();
        map.put("mode",req.getMode());
        map.put("type",req.getType());
        map.put("follow_id",req.getFollow_id());
        map.put("token",req.getToken());
        // The map is built before this check, so an offline call still reads every getter but
        // sends nothing.
        if (NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            NetworkRequest.getObserve()
                    .setCommunityFollow(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResp>() {
                        @Override
                        public void onSubscribe(Disposable d) {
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
                    });
        }
    }
    /**
     * Sends an "up" change for item nid toward to_vid, along with the mode, type and token. Like
     * doFollow, it passes a raw Object map to setCommunityUps.
     */
    public void doUps(final Context mtxt, CommunityUpsReq req, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        Map<String,Object>map=new HashMap<>();
        map.put("mode",req.getMode());
        map.put("type",req.getType());
        map.put("token",req.getToken());
        map.put("nid",req.getNid());
        map.put("to_vid",req.getTo_vid());
        if (NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            NetworkRequest.getObserve()
                    .setCommunityUps(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResp>() {
                        @Override
                        public void onSubscribe(Disposable d) {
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

                        @Override
                        public void onNext(final BaseResp bean) {
                            lg.d(lg.TAG, JSON.toJSONString(bean));
                            handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                                @Override
                                public void onHttpSuccess() {
                                    // On a successful status the listener gets the response data;
                                    // any other status is left to handlerNextResult, and onSuccess
                                    // is not called from here.
                                    listener.onSuccess(bean.getData());
                                }
                            });
                        }
                    });
        }
    }
}
