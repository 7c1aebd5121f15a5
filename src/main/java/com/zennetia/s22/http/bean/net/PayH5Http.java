/*
 * Sends two order-number requests through NetworkRequest.getPayObserve and passes the response
 * data to a listener. Both use the four-argument handlerNextResult with the literal "pay" added.
 * On a stream error they call the inherited handlerErrorResult instead of the listener, so callers
 * never get onError from this class. Neither method checks NetUtil before sending; each only calls
 * isHasNetwork first.
 */
package com.zennetia.s22.http.bean.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zennetia.s22.http.base.NetRequest;
import com.zennetia.s22.http.base.NetworkRequest;
import com.zennetia.s22.http.bean.base.BaseResp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.listener.IHttpSuccessListener;
import com.zennetia.s22.util.base.lg;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PayH5Http extends NetRequest {

    /**
     * Created lazily on the first getInstance call and shared afterwards.
     */
    private static PayH5Http mInstance;
    private final String TAG = getClass().getSimpleName();

    public static PayH5Http getInstance() {
        if (mInstance == null) {
            mInstance = new PayH5Http();
        }
        return mInstance;
    }

    /**
     * Sends orderNo through getH5PayMember. On success the listener receives bean.getData().
     */
    public void doMember(final Context mtxt, String orderNo, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        NetworkRequest.getPayObserve().getH5PayMember(orderNo).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final BaseResp bean) {
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        // The extra "pay" argument is the only difference from the three-argument
                        // form used elsewhere; what it changes is handled inside
                        // handlerNextResult.
                        handlerNextResult(bean.getStatus(), "pay", bean.getMsg(), new IHttpSuccessListener() {

                            @Override
                            public void onHttpSuccess() {
                                listener.onSuccess(bean.getData());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        // The error goes to handlerErrorResult with a fixed message and
                        // listener.onError is never called, so a caller waiting on the listener
                        // gets nothing on this path.
                        handlerErrorResult("网络不小心迷路了，请重试");
                    }

                    @Override
                    public void onComplete() {
                        // Logs at verbose level here, where the other request classes log
                        // completion at debug level.
                        lg.v(TAG, "onCompleted");
                    }
                });
    }

    /**
     * Same flow as doMember, but the order number goes through getH5PayOrder.
     */
    public void doPay(final Context mtxt, String orderNo, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        NetworkRequest.getPayObserve().getH5PayOrder(orderNo).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final BaseResp bean) {
                        lg.d(lg.TAG, JSON.toJSONString(bean));
                        handlerNextResult(bean.getStatus(), "pay", bean.getMsg(), new IHttpSuccessListener() {

                            @Override
                            public void onHttpSuccess() {
                                listener.onSuccess(bean.getData());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        lg.d(lg.TAG, e.toString());
                        // As in doMember, the failure skips the listener and goes only to
                        // handlerErrorResult.
                        handlerErrorResult("网络不小心迷路了，请重试");
                    }

                    @Override
                    public void onComplete() {
                        lg.v(TAG, "onCompleted");
                    }
                });
    }
}
