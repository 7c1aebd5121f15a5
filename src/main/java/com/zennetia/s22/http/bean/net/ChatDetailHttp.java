/*
 * Sends chat requests: a history listing, message sending to two endpoints, article recommendation
 * and article lookup by URL. Every method calls the inherited isHasNetwork and then subscribes at
 * once, with no further availability check, so the call runs on the IO scheduler. The send methods
 * flatten a ChatDetailListReq into a form map whose payload keys depend on the type code, and
 * RequestBodyUtil turns that map into the body. Responses go through handlerNextResult, which is
 * given the status, the msg and a callback that passes the data to listener.onSuccess. Transport
 * errors reach listener.onError with one fixed message.
 */
package com.zennetia.s22.http.bean.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.base.NetRequest;
import com.zennetia.s22.http.base.NetworkRequest;
import com.zennetia.s22.http.bean.base.BaseResp;
import com.zennetia.s22.http.bean.entity.ChatDetailListReq;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.listener.IHttpSuccessListener;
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
 * Chat requests; results and errors arrive on the main thread.
 */
public class ChatDetailHttp extends NetRequest {

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static ChatDetailHttp mInstance;

    private final String TAG = getClass().getSimpleName();

    /**
     * Returns the same instance on every call after the first one creates it.
     */
    public static ChatDetailHttp getInstance() {
        if (mInstance == null) {
            mInstance = new ChatDetailHttp();
        }
        return mInstance;
    }

    /**
     * Passes token, vid, lastid, id and class_type from req as separate arguments, in that order.
     * Unlike the send methods, it builds no form body.
     */
    public void doHistoryList(final Context mtxt, ChatDetailListReq req, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve().
                getChatDetailList(req.getToken(), req.getVid(), req.getLastid(), req.getId(), req.getClass_type()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<BaseResp>() {
                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        // The listener sees a fixed message; the exception detail only goes to the
                        // log.
                        listener.onError("网络不佳，请重新再试");
                    }

                    @Override
                    public void onComplete() {
                        lg.v(TAG, "onCompleted");
                    }

                    @Override
                    public void onNext(final BaseResp bean) {
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        // listener.onSuccess runs only when handlerNextResult invokes this
                        // callback, which it is given together with the response's status and msg.
                        handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                            @Override
                            public void onHttpSuccess() {
                                listener.onSuccess(bean.getData());
                            }
                        });

                    }

                    // Nothing keeps the Disposable, so this request cannot be cancelled from here.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Builds one form map from req, posts it to getChatDetailSendMsg and reports the outcome to
     * listener. The keys common to every type are token, class_type, type, toid, group_id and
     * send_id.
     */
    public void doSendMsg(final Context mtxt, ChatDetailListReq req, final IHttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", req.getToken());
        map.put("class_type", req.getClass_type());
        map.put("type", req.getType());
        map.put("toid", req.getToid());
        // group_id is filled from req.getId(), not from a separate group field.
        map.put("group_id", req.getId());
        // Each check compares with the literal first, so a null type matches no branch and sends
        // only the common keys. Any type other than 100 to 105 behaves the same way.
        if ("100".equals(req.getType())) {
            map.put("content", req.getContent());
        } else if ("104".equals(req.getType())) {
            // For type 104 the file value goes under content, and the dimensions are turned into
            // text with String.valueOf. For example, img_h 640 and img_w 480 are sent as "640" and
            // "480".
            map.put("content", req.getFile());
            map.put("img_h", String.valueOf(req.getImg_h()));
            map.put("img_w", String.valueOf(req.getImg_w()));
            lg.d(lg.TAG, "img_h = " + req.getImg_h());
            lg.d(lg.TAG, "img_w = " + req.getImg_w());
        } else if ("103".equals(req.getType())) {
            map.put("article", req.getArticle());
        } else if ("102".equals(req.getType())) {
            // Type 102 sends five card fields and no content key.
            map.put("card_avatar", req.getCard_avatar());
            map.put("card_brand", req.getCard_brand());
            map.put("card_id", req.getCard_id());
            map.put("card_name", req.getCard_name());
            map.put("card_vid", req.getCard_vid());
        } else if ("101".equals(req.getType())) {
            // Type 101 is the only branch that adds duration alongside content.
            map.put("content", req.getContent());
            map.put("duration", req.getDuration());
        } else if ("105".equals(req.getType())) {
            map.put("content", req.getContent());
        }
        // send_id is added after the branches, so every type carries it.
        map.put("send_id", req.getSend_id());


        isHasNetwork(mtxt, listener);
        // The Observable is created and subscribed straight after isHasNetwork, whatever the
        // network state.
        NetworkRequest.getObserve().
                getChatDetailSendMsg(RequestBodyUtil.generateRequestBody(map)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<BaseResp>() {
                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged and reported to the listener with a fixed message.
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

    /**
     * Builds exactly the same map as doSendMsg, type branches included, but posts it to
     * getChatDetailSendMsgList. A change to the type rules has to be made in both methods.
     */
    public void doSendMsgList(final Context mtxt, ChatDetailListReq req, final IHttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", req.getToken());
        map.put("class_type", req.getClass_type());
        map.put("type", req.getType());
        map.put("toid", req.getToid());
        map.put("group_id", req.getId());
        if ("100".equals(req.getType())) {
            map.put("content", req.getContent());
        } else if ("104".equals(req.getType())) {
            map.put("content", req.getFile());
            map.put("img_h", String.valueOf(req.getImg_h()));
            map.put("img_w", String.valueOf(req.getImg_w()));
            lg.d(lg.TAG, "img_h = " + req.getImg_h());
            lg.d(lg.TAG, "img_w = " + req.getImg_w());
        } else if ("103".equals(req.getType())) {
            map.put("article", req.getArticle());
        } else if ("102".equals(req.getType())) {
            map.put("card_avatar", req.getCard_avatar());
            map.put("card_brand", req.getCard_brand());
            map.put("card_id", req.getCard_id());
            map.put("card_name", req.getCard_name());
            map.put("card_vid", req.getCard_vid());
        } else if ("101".equals(req.getType())) {
            map.put("content", req.getContent());
            map.put("duration", req.getDuration());
        } else if ("105".equals(req.getType())) {
            map.put("content", req.getContent());
        }
        map.put("send_id", req.getSend_id());


        // As in doSendMsg, the map is complete before the network check runs.
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve().
                getChatDetailSendMsgList(RequestBodyUtil.generateRequestBody(map)).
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

    /**
     * Passes groupId, bid, then the stored UID and TOKEN as arguments, in that order.
     */
    public void doRecommendArticle(final Context mtxt, String groupId, String bid, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve().
                getChatDetailRecommend(groupId, bid, SPUtils.get(BaseApps.getInstance(), "UID"), SPUtils.get(BaseApps.getInstance(), "TOKEN")).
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

    /**
     * Looks up url together with the stored LOGIN_NAME; this request sends no token.
     */
    public void doClipboardArticle(final Context mtxt, String url, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve().
                getArticleBean(url, SPUtils.get(BaseApps.getInstance(), "LOGIN_NAME")).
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
                        // The same status handling as the other methods applies: data arrives only
                        // through the onHttpSuccess callback.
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
