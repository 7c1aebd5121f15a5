/*
 * Loads paged friend and group lists using the stored login token and passes the response data to
 * a listener. Both methods send only when NetUtil reports a network. They run on io with callbacks
 * on the main thread, and they call listener.onSuccess only from the success callback passed to
 * handlerNextResult. Stream errors become one fixed message through listener.onError.
 */
package com.zennetia.s22.http.bean.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.base.NetRequest;
import com.zennetia.s22.http.base.NetworkRequest;
import com.zennetia.s22.http.bean.base.BaseResp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.listener.IHttpSuccessListener;
import com.zennetia.s22.util.base.NetUtil;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.lg;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ShareHttp extends NetRequest {

    /**
     * Created on the first getInstance call and reused by later callers.
     */
    private static ShareHttp mInstance;
    /**
     * Used only by the onComplete logs; the other logs use lg.TAG.
     */
    private final String TAG = getClass().getSimpleName();

    public static ShareHttp getInstance() {
        if (mInstance == null)
            mInstance = new ShareHttp();
        return mInstance;
    }

    /**
     * 文章分享
     * 获取好友列表
     *
     * @param page  页码
     * @param limit 数量（每页）
     */
    public void doArticleFriendList(final Context mtxt, String page, String limit, final IHttpListener listener) {
        // isHasNetwork is called either way. If NetUtil then reports no network, the method ends
        // with no request and no listener call from this code.
        isHasNetwork(mtxt, listener);
        if (NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            // The stored VID is passed twice, followed by the fixed literal "3" and then page and
            // limit. Page and limit are strings, so the caller formats them, for example page "1"
            // and limit "20".
            NetworkRequest.getObserve().getShareArticleFriendList(SPUtils.get(BaseApps.getInstance(), "TOKEN"),
                    SPUtils.get(BaseApps.getInstance(), "VID"),
                    SPUtils.get(BaseApps.getInstance(), "VID"), "3", page, limit).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResp>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(final BaseResp bean) {
                            lg.d(lg.TAG, JSON.toJSONString(bean));
                            // Data reaches the listener only when handlerNextResult calls this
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
                            lg.d(lg.TAG, e.toString());
                            // The Throwable is logged and replaced by the same fixed
                            // network-failure message used across these classes.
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
     * 文章分享
     * 获取群聊列表
     *
     * @param page  页码
     * @param limit 数量（每页）
     */
    public void doArticleGroupList(final Context mtxt, String page, String limit, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        if (NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            // The argument order differs from the friend list: token, page, limit, then the fixed
            // literal "1", with no VID.
            NetworkRequest.getObserve().getShareArticleGroupList(SPUtils.get(BaseApps.getInstance(), "TOKEN"), page, limit, "1").subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResp>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(final BaseResp bean) {
                            lg.d(lg.TAG, JSON.toJSONString(bean));
                            // As with the friend list, only the success callback forwards
                            // bean.getData() to the listener.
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
                            // Errors are logged and reported with the fixed message, not the
                            // cause.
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
