/*
 * Wraps the chat and contact HTTP calls behind one shared ChatHttp instance. Each do-method calls
 * the inherited isHasNetwork, builds its parameters from a request object or from stored
 * preferences, and subscribes to a call obtained from NetworkRequest.getObserve(). The work runs
 * on the RxJava io scheduler, and every callback arrives on the Android main thread. Each response
 * goes to the inherited handlerNextResult with its status and message, and the caller's
 * IHttpListener gets the payload only on that success path. Any stream error gives the listener
 * one fixed error text instead, and no Disposable is kept, so nothing here cancels a call once it
 * has been subscribed.
 */
package com.zennetia.s22.http.bean.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.base.NetRequest;
import com.zennetia.s22.http.base.NetworkRequest;
import com.zennetia.s22.http.bean.base.BaseResp;
import com.zennetia.s22.http.bean.base.BaseSimpleResp;
import com.zennetia.s22.http.bean.entity.ChatListReq;
import com.zennetia.s22.http.bean.entity.DelFriendReq;
import com.zennetia.s22.http.bean.entity.FriendListReq;
import com.zennetia.s22.http.bean.entity.YmCodeReq;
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
 * Extends NetRequest so that isHasNetwork and handlerNextResult are shared by every call below.
 * Apart from TAG and the cached instance, it holds no state between requests, so each call builds
 * everything it sends at call time.
 */
public class ChatHttp extends NetRequest {

    /**
     * The simple class name is used as the tag for the onComplete log lines, while the onError and
     * onNext lines log under lg.TAG instead.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Cached instance returned by getInstance; being static, it lasts as long as the class stays
     * loaded.
     */
    private static ChatHttp mInstance;

    /**
     * Creates the instance on the first call and returns that same object afterwards; the null
     * check and the assignment are not synchronized.
     */
    public static ChatHttp getInstance() {
        if (mInstance == null) {
            mInstance = new ChatHttp();
        }

        return mInstance;
    }

    /**
     * Requests a page of the address list with the token, page and type taken from req.
     * isHasNetwork runs first, but nothing here branches on its outcome, so the call is still
     * built and subscribed.
     */
    public void doAddressList(final Context mtxt, ChatListReq req, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);



        // subscribeOn puts the HTTP work on the io scheduler, and observeOn moves onNext, onError
        // and onComplete to the main thread, so listener callbacks can update views directly.
        NetworkRequest.getObserve()
                .getAddressList(req.getToken(),req.getPage(),req.getType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {
                    // The Disposable is dropped, so the subscription lives until the call ends on
                    // its own and cannot be disposed from this class.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // The throwable is only logged; the listener never sees the exception
                        // itself, just the fixed text passed on the next line.
                        lg.d(lg.TAG, e.toString());
                        listener.onError("网络不佳，请重新再试");
                    }

                    @Override
                    public void onComplete() {
                        lg.v(TAG, "onCompleted");
                    }

                    @Override
                    public void onNext(final BaseResp bean) {
                        // The whole response is turned into JSON with fastjson only for the debug
                        // log, and this happens before the status is checked, so failed responses
                        // are logged too.
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        // handlerNextResult gets the status and msg and decides whether the
                        // anonymous success callback runs. The listener therefore receives
                        // bean.getData() only on that path, and a rejected status never reaches
                        // onSuccess from here.
                        handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                            @Override
                            public void onHttpSuccess() {
                                listener.onSuccess(bean.getData());
                            }
                        });
                    }
                });
    }
    /**
     * Requests the new-friends list with the token, vid, page and limit from req, using the same
     * pipeline and callbacks as doAddressList.
     */
    public void doNewFriendList(final Context mtxt, ChatListReq req, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve()
                .getNewFriendsList(req.getToken(),req.getVid(),req.getPage(),req.getLimit())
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
                        // This onComplete logs with lg.d, where doAddressList uses lg.v, so the
                        // two show up at different log levels.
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
    /**
     * Unlike the query-style calls, this one posts a form body: four values are copied from req
     * into a map, and RequestBodyUtil turns that map into the body passed to getAddFriend.
     */
    public void doAddFriend(final Context mtxt, YmCodeReq req, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        Map<String,String>map=new HashMap<>();
        map.put("token",req.getToken());
        map.put("vid",req.getVid());
        // The other user's id from getOtherVid() goes under the key uid, not vid. For example, a
        // req whose vid is "7" and otherVid is "9" produces vid=7 and uid=9 in the body.
        map.put("uid",req.getOtherVid());
        map.put("add_type",req.getAdd_type());

        NetworkRequest.getObserve()
                .getAddFriend(RequestBodyUtil.generateRequestBody(map))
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
                                // Only after handlerNextResult takes its success path does the
                                // caller get the data payload of the add-friend response.
                                listener.onSuccess(bean.getData());
                            }
                        });
                    }
                });
    }

    /**
     * Removes the relation between from_id and to_id. The token is read from the stored TOKEN
     * preference rather than from req, so whatever value was last saved there is sent.
     */
    public void doDelFriend(final Context mtxt, DelFriendReq req, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        Map<String,String>map=new HashMap<>();
        map.put("token",SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        map.put("from_id",req.getFrom_id());
        map.put("to_id",req.getTo_id());
        // A second check, NetUtil.isNetworkAvailable on the application context, gates the whole
        // subscription. When it reports no network, the method returns without subscribing, and
        // none of the Observer callbacks below reach the listener.
        if (NetUtil.isNetworkAvailable(BaseApps.getInstance())){
            NetworkRequest.getObserve()
                    .getDelFriend(RequestBodyUtil.generateRequestBody(map))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseSimpleResp>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                        @Override
                        public void onError(Throwable e) {
                            lg.d(lg.TAG, e.toString());
                            // The fixed user-facing text is shown for any Throwable, not just
                            // network faults.
                            listener.onError("网络不佳，请重新再试");
                        }

                        @Override
                        public void onComplete() {
                            lg.d(TAG, "onCompleted");
                        }

                        @Override
                        public void onNext(final BaseSimpleResp bean) {
                            lg.d(lg.TAG, JSON.toJSONString(bean));
                            handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                                @Override
                                public void onHttpSuccess() {
                                    // On success the listener receives the server's msg string
                                    // rather than a data payload, so code handling this result
                                    // must expect text, not a model object.
                                    listener.onSuccess(bean.getMsg());
                                }
                            });
                        }
                    });
        }

    }
    /**
     * Adds to_vid to group_id with the stored token. Both ids are passed through exactly as given,
     * with no checks here, and the result is delivered as bean.getData() like the list calls.
     */
    public void doAddFriendGroup(final Context mtxt, String group_id,String to_vid, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve()
                .getAddFriendGroup(SPUtils.get(BaseApps.getInstance(), "TOKEN"),group_id,to_vid)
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
    /**
     * Pages through the address group list using the token, ym code, page and limit from req. The
     * response handling is the same as for the other BaseResp calls.
     */
    public void doAddressGroupList(final Context mtxt, ChatListReq req, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve()
                .getAddressGroupList(req.getToken(),req.getYm_code(),req.getPage(),req.getLimit())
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

    /**
     * Takes no request object: both TOKEN and VID are read from stored preferences when the method
     * runs, so the request always reflects the values last saved under those keys.
     */
    public void doAddressListNew(final Context mtxt, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve()
                .getAddressListNew(SPUtils.get(BaseApps.getInstance(), "TOKEN"),SPUtils.get(BaseApps.getInstance(), "VID"))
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
    /**
     * Requests a page of the chat list with only the token and page from req; the other
     * ChatListReq fields are not sent by this call.
     */
    public void doChatList(final Context mtxt, ChatListReq req, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve()
                .getChatList(req.getToken(),req.getPage())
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
    /**
     * Requests the emoji list. getEmojiList takes no arguments, so neither a token nor a user id
     * is sent with this call.
     */
    public void doEmojiList(final Context mtxt, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve()
                .getEmojiList()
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
    /**
     * Searches by ym code: the pw argument is posted under the key ym_code together with the
     * stored TOKEN, as a form body built by RequestBodyUtil.
     */
    public void doYmCodeSearch(final Context mtxt, final String pw, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        Map<String,String>map=new HashMap<>();
        map.put("token",SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        map.put("ym_code",pw);
        NetworkRequest.getObserve()
                .getYmSearch(RequestBodyUtil.generateRequestBody(map))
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
    /**
     * Requests friend history pages with the token, page, limit and type from FriendListReq. On
     * success the listener gets bean.getData(), as with the other list calls.
     */
    public void doFriendHistory(final Context mtxt, FriendListReq req, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve()
                .getFriendHistory(req.getToken(),req.getPage(),req.getLimit(),req.getType())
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
