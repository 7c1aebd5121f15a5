/*
 * Sends two network requests through shared RxJava plumbing and reports the outcome to an
 * IHttpListener. Each public method first calls the inherited isHasNetwork, then makes the request
 * only when NetUtil reports a network. The call runs on the io scheduler and its results arrive on
 * the Android main thread. Each response is logged as JSON, and its status and message go to the
 * inherited handlerNextResult with a success callback that passes the response data to the
 * listener. Transport errors reach the listener as one fixed message.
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

public class WalletHttp extends NetRequest {

    private final String TAG = this.getClass().getSimpleName();
    private static WalletHttp mInstance;

    /**
     * Creates the shared instance on the first call and returns that same instance on every later
     * call.
     */
    public static WalletHttp getInstance(){
        if (mInstance==null){
            mInstance = new WalletHttp();
        }
        return mInstance;
    }

    /**
     * Fetches the wallet for the token stored under "TOKEN" in SPUtils. The network check uses the
     * application context; mtxt only goes to isHasNetwork.
     */
    public void doMyWallet(final Context mtxt, final IHttpListener listener){
        isHasNetwork(mtxt, listener);

        // With no network no request is made, so the observer below never calls onSuccess or
        // onError in that case.
        if (NetUtil.isNetworkAvailable(BaseApps.getInstance())) {

            NetworkRequest
                    .getObserve()
                    .getMyWallet(SPUtils.get(BaseApps.getInstance(), "TOKEN"))
                    .subscribeOn(Schedulers.io())//订阅事件 在io  处理网络请求
                    .observeOn(AndroidSchedulers.mainThread())//回调事件在主线程
                    .subscribe(new Observer<BaseResp>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(final BaseResp bean) {
                            lg.d(lg.TAG, JSON.toJSONString(bean));
                            // bean is final so the anonymous callback can read it. onSuccess runs
                            // only if handlerNextResult invokes this callback.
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
                            // Every transport or parse failure becomes the same user-facing
                            // message. The Throwable appears only in the debug log.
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
     * page and limit pass through unchanged as strings. The request goes to the endpoint from
     * getPayObserve rather than getObserve, and it carries no stored token.
     */
    public void doHlGoods(final Context mtxt, String page, String limit, final IHttpListener listener){
        isHasNetwork(mtxt, listener);

        if (NetUtil.isNetworkAvailable(BaseApps.getInstance())) {

            NetworkRequest
                    .getPayObserve()
                    .getHlGoods(page,limit)
                    .subscribeOn(Schedulers.io())//订阅事件 在io  处理网络请求
                    .observeOn(AndroidSchedulers.mainThread())//回调事件在主线程
                    .subscribe(new Observer<BaseResp>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(final BaseResp bean) {
                            lg.d(lg.TAG, JSON.toJSONString(bean));
                            // Unlike doMyWallet, this call passes "pay" as an extra argument, so
                            // it uses the handlerNextResult overload that takes it.
                            handlerNextResult(bean.getStatus(),"pay", bean.getMsg(), new IHttpSuccessListener() {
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
    }
}
