/*
 * Calls a set of account, social and feedback endpoints through one shared instance. Each public
 * method collects a token and parameters, either as query arguments or as a string map turned into
 * a request body. It then subscribes to the matching NetworkRequest observable, runs the call on
 * the RxJava IO scheduler and receives results on the Android main thread. Every response is
 * logged as JSON and passed to handlerNextResult with a callback that hands the IHttpListener
 * either the response data or its message. Every stream error is logged and reported to the
 * listener with one fixed message. Some methods stop early when NetUtil reports no network, while
 * the rest subscribe regardless.
 */
package com.zennetia.s22.http.bean.net;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.base.NetRequest;
import com.zennetia.s22.http.base.NetworkRequest;
import com.zennetia.s22.http.bean.base.BaseResp;
import com.zennetia.s22.http.bean.entity.ChatListReq;
import com.zennetia.s22.http.bean.entity.EditUserInfoReq;
import com.zennetia.s22.http.bean.entity.FeedBackReq;
import com.zennetia.s22.http.bean.entity.FocusChangeReq;
import com.zennetia.s22.http.bean.entity.MineFanFocusFriendReq;
import com.zennetia.s22.http.bean.entity.SendDeliveryCardReq;
import com.zennetia.s22.http.bean.entity.SettingSuggestReq;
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
 * Relies on NetRequest for isHasNetwork, handlerNextResult and handlerErrorResult, which every
 * request method here calls; the class itself keeps no per-request state, so callers may issue
 * several requests at once through the one instance.
 */
public class UserInfoHttp extends NetRequest {
    /**
     * Filled lazily by getInstance on its first call and never cleared or replaced afterwards.
     */
    private static UserInfoHttp mInstance;
    /**
     * Instance field holding the runtime simple class name; it is used only by the onComplete log
     * lines, while every other log call in this class uses lg.TAG instead.
     */
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static UserInfoHttp getInstance() {
        if (mInstance == null) {
            mInstance = new UserInfoHttp();
        }
        return mInstance;
    }

    /**
     * 获取用户信息
     */
    public void doRefresh(Context mtxt, String otherVid, final IHttpListener listener) {
        // The result of isHasNetwork is not used for control flow; the NetUtil check that follows
        // is what actually ends the method when no network is available, and in that case this
        // method makes no listener call of its own.
        isHasNetwork(mtxt, listener);
        if (!NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            return;
        }
        // Sends the value stored under key TOKEN together with otherVid.
        // subscribeOn(Schedulers.io()) runs the request off the main thread, and
        // observeOn(mainThread) delivers every callback below on the Android main thread, so
        // listener code can update views directly.
        NetworkRequest.getObserve()
                .getUserInfo(
                        SPUtils.get(BaseApps.getInstance(), "TOKEN"),
                        otherVid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {
                    // The Disposable is not stored, so nothing in this class holds a handle to
                    // cancel the request once subscribed; it runs until the observable ends.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final BaseResp bean) {
                        // The whole response is serialised with fastjson for the debug log before
                        // its status is examined, so failed responses are logged too.
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        // handlerNextResult gets the status and message; listener.onSuccess is
                        // reached only if it invokes this callback, which is why bean and listener
                        // are captured by the anonymous class.
                        handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {
                            @Override
                            public void onHttpSuccess() {
                                // Hands only the data field to the caller; status and msg are not
                                // passed on from here.
                                listener.onSuccess(bean.getData());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        // Whatever the throwable was, the listener receives the same fixed
                        // message; the throwable's details reach only the log line above.
                        listener.onError("\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u91cd\u65b0\u518d\u8bd5");
                    }

                    @Override
                    public void onComplete() {
                        // Logged under this class's own TAG, unlike the lg.TAG lines above.
                        lg.d(TAG, "onCompleted");
                    }
                });
    }


    //获取用户num数据
    public void doNum(Context mtxt, String otherVid, final IHttpListener listener) {
        // No early return follows isHasNetwork here, unlike doRefresh, so the observable is built
        // and subscribed whether or not a network is reported.
        isHasNetwork(mtxt, listener);
        // Three query values are passed positionally: the stored TOKEN, the stored VID of the
        // current user, then otherVid, and they must stay in the order getUserNum declares.
        NetworkRequest.getObserve()
                .getUserNum(
                        SPUtils.get(BaseApps.getInstance(), "TOKEN"),
                        SPUtils.get(BaseApps.getInstance(), "VID"),
                        otherVid)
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
                        listener.onError("\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u91cd\u65b0\u518d\u8bd5");
                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }
                });
    }

    //关注取关朋友
    public void doChangeFocus(Context mtxt, FocusChangeReq req, final IHttpListener listener) {
        // Four form fields are copied from req as given; HashMap accepts null values, so a getter
        // that returns null becomes a null entry handed on to generateRequestBody.
        Map<String, String> map = new HashMap<>();
        map.put("token", req.getToken());
        map.put("follow_id", req.getFollow_id());
        map.put("set", req.getSet());
        map.put("type", req.getType());
        // The request below is sent regardless of what isHasNetwork finds, because nothing here
        // checks connectivity before subscribing.
        isHasNetwork(mtxt, listener);
        // RequestBodyUtil turns the whole map into one request body, so field names in the map
        // must match what the endpoint expects.
        NetworkRequest.getObserve()
                .getFocusChange(RequestBodyUtil.generateRequestBody(map))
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
                                // Gives onSuccess the server message rather than the data field;
                                // doSendCard, doSaveUserInfo, doReadFeedback and doBindPid do the
                                // same, while the other ten methods forward data.
                                listener.onSuccess(bean.getMsg());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        listener.onError("\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u91cd\u65b0\u518d\u8bd5");
                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }
                });
    }


    //发送投递卡
    public void doSendCard(Context mtxt, SendDeliveryCardReq req, final IHttpListener listener) {
        // The vid and uid both come from req, not from the stored VID, so the caller decides which
        // accounts the card goes between.
        Map<String, String> map = new HashMap<>();
        map.put("token", req.getToken());
        map.put("vid", req.getVid());
        map.put("uid", req.getUid());
        map.put("type", req.getType());
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve()
                .getSendCard(RequestBodyUtil.generateRequestBody(map))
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
                                listener.onSuccess(bean.getMsg());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        listener.onError("\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u91cd\u65b0\u518d\u8bd5");
                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }
                });
    }


    //保存个人信息
    public void doSaveUserInfo(Context mtxt, EditUserInfoReq req, final IHttpListener listener) {
        // These seven fields are always put into the map even when their values are empty or null;
        // only ym_code below is conditional.
        Map<String, String> map = new HashMap<>();
        map.put("token", req.getToken());
        map.put("name", req.getName());
        map.put("tel", req.getTel());
        map.put("bid", req.getBid());
        map.put("upic", req.getUpic());
        map.put("title", req.getTitle());
        map.put("wechat", req.getWechat());
        // TextUtils.isEmpty is true for both null and zero-length strings, so in either case
        // ym_code is left out; for example a null code keeps the map at seven keys, while any
        // non-empty code makes it eight.
        if (!TextUtils.isEmpty(req.getYm_code())) {
            map.put("ym_code", req.getYm_code());
        }
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve()
                .getEditUserInfo(RequestBodyUtil.generateRequestBody(map))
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
                                listener.onSuccess(bean.getMsg());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        listener.onError("\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u91cd\u65b0\u518d\u8bd5");
                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }
                });
    }

    //设置页投诉建议
    public void doComplain(Context mtxt, SettingSuggestReq req, final IHttpListener listener) {
        // These six fields are sent for every request type.
        Map<String, String> map = new HashMap<>();
        map.put("token", req.getToken());
        map.put("vid", req.getVid());
        map.put("type", req.getType());
        map.put("images", req.getImages());
        map.put("tel", req.getTel());
        map.put("proposal", req.getProposal());
        // Comparing with the literal first means a null type simply skips the block instead of
        // throwing; with type "1" the map grows from six to nine keys by adding complaint, url and
        // bid, and with any other type it stays at six.
        if ("1".equals(req.getType())) {
            map.put("complaint", req.getComplaint());
            map.put("url", req.getUrl());
            map.put("bid", req.getBid());
        }
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve()
                .getSettingComplaint(RequestBodyUtil.generateRequestBody(map))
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
                                // The only form-body method in this class that forwards the data
                                // field instead of the message.
                                listener.onSuccess(bean.getData());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        listener.onError("\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u91cd\u65b0\u518d\u8bd5");
                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }
                });
    }

    //设置页-获取ym_code
    public void doYMCode(Context mtxt, final IHttpListener listener) {
        // No request object is needed because both the token and the VID come from stored values;
        // there is also no early return when the network is unavailable.
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve()
                .getSettingYmCode(
                        SPUtils.get(BaseApps.getInstance(), "TOKEN"),
                        SPUtils.get(BaseApps.getInstance(), "VID"))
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
                        // The listener is notified before the NetRequest error handler runs, so
                        // any UI reaction to onError happens first.
                        listener.onError("\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u91cd\u65b0\u518d\u8bd5");
                        // This is the only method that also routes the error message through
                        // handlerErrorResult. e.getMessage() may be null
                        // for exceptions created without a message.
                        handlerErrorResult(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }
                });
    }


    //查询未读信息条数
    public void doUnreadNum(Context mtxt, final IHttpListener listener) {
        // Only the stored token is sent; this method also has no early return on a missing
        // network.
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve()
                .getUnreadNum(
                        SPUtils.get(BaseApps.getInstance(), "TOKEN"))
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
                        listener.onError("\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u91cd\u65b0\u518d\u8bd5");
                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }
                });
    }


    //获取我的关注、粉丝、朋友列表
    public void doMineFanFocusFriendList(Context mtxt, MineFanFocusFriendReq req, final IHttpListener listener) {
        // Every argument, the token included, is taken from req; the six values are positional and
        // must keep the order that getMineFanFocusFriendList declares, and page and limit are
        // passed through unchanged, so paging state stays with the caller.
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve()
                .getMineFanFocusFriendList(
                        req.getToken(),
                        req.getVid(),
                        req.getUid(),
                        req.getType(),
                        req.getPage(),
                        req.getLimit())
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
                                // The page of data is forwarded as received; no merging with
                                // earlier pages happens here.
                                listener.onSuccess(bean.getData());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged and reported to the listener with the fixed message.
                        lg.d(lg.TAG, e.toString());
                        listener.onError("\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u91cd\u65b0\u518d\u8bd5");
                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }
                });
    }

    //意见反馈列表
    public void doFeedBackList(Context mtxt, FeedBackReq req, final IHttpListener listener) {
        // When NetUtil reports no network the method returns before building the request, so the
        // listener gets no callback from this method.
        isHasNetwork(mtxt, listener);
        if (!NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            return;
        }
        // Token, page and limit all come from req rather than from stored values, so the caller
        // controls which page is fetched.
        NetworkRequest.getObserve()
                .getFeedBackList(
                        req.getToken(),
                        req.getPage(),
                        req.getLimit())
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
                        listener.onError("\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u91cd\u65b0\u518d\u8bd5");
                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }
                });

    }

    //意见反馈更新已读状态
    public void doReadFeedback(Context mtxt, final IHttpListener listener) {
        // The map is built before the connectivity check, so when offline it is simply discarded
        // after the early return.
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        // Only the token travels in the body; the endpoint receives no identifier of a particular
        // feedback entry from this method.
        isHasNetwork(mtxt, listener);
        if (!NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            return;
        }
        NetworkRequest.getObserve()
                .getReadFeedback(RequestBodyUtil.generateRequestBody(map))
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
                                listener.onSuccess(bean.getMsg());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        listener.onError("\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u91cd\u65b0\u518d\u8bd5");
                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }
                });
    }

    //绑定pid
    public void doBindPid(Context mtxt, String ym_code, final IHttpListener listener) {
        // Here connectivity is checked before the map is built, so nothing is allocated when the
        // network is unavailable.
        isHasNetwork(mtxt, listener);
        if (!NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(BaseApps.getInstance(), "TOKEN"));
        // The ym_code argument is placed into the map as given, with no empty check, unlike the
        // optional code in doSaveUserInfo.
        map.put("ym_code", ym_code);
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve()
                .getBindPid(RequestBodyUtil.generateRequestBody(map))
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
                                listener.onSuccess(bean.getMsg());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        listener.onError("\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u91cd\u65b0\u518d\u8bd5");
                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }
                });
    }

    //海报
    public void doPosterList(Context mtxt, final IHttpListener listener) {
        // Uses the same early-return guard as doRefresh, then sends only the stored token.
        isHasNetwork(mtxt, listener);
        if (!NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            return;
        }
        isHasNetwork(mtxt, listener);
        NetworkRequest.getObserve()
                .getPosterList(SPUtils.get(BaseApps.getInstance(), "TOKEN"))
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
                        listener.onError("\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u91cd\u65b0\u518d\u8bd5");
                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }
                });
    }


    //系统消息列表
    public void doSystemMessageList(Context mtxt, ChatListReq req, final IHttpListener listener) {
        // Takes a ChatListReq but reads only its token, page and limit, in that order, and returns
        // before building the request when no network is reported.
        isHasNetwork(mtxt, listener);
        if (!NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            return;
        }
        NetworkRequest.getObserve()
                .getSystemMessageList(req.getToken(),
                        req.getPage(),
                        req.getLimit())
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
                        listener.onError("\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u91cd\u65b0\u518d\u8bd5");
                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }
                });

    }

    //系统消息详情
    public void doSystemMessageDetail(Context mtxt, String id, final IHttpListener listener) {
        // The id is sent together with the stored token; when NetUtil reports no network the
        // method returns and the listener receives nothing from here.
        isHasNetwork(mtxt, listener);
        if (!NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            return;
        }
        NetworkRequest.getObserve()
                .getSystemMessageDetail(
                        SPUtils.get(BaseApps.getInstance(), "TOKEN"),
                        id)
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
                                // Hands the detail payload to the caller unchanged, as with the
                                // other data-returning methods.
                                listener.onSuccess(bean.getData());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        listener.onError("\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u91cd\u65b0\u518d\u8bd5");
                    }

                    @Override
                    public void onComplete() {
                        lg.d(TAG, "onCompleted");
                    }
                });
    }


}
