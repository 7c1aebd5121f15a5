/*
 * Fetches paged data for the stored login token and passes the response data to a caller's
 * listener. Callers share one instance from getInstance. doProInfo reads TOKEN from SPUtils and
 * sends it with page and limit through NetworkRequest.getObserve().getMyProInfo. The reply goes
 * through the inherited handlerNextResult, and the listener's onSuccess runs only from the success
 * callback given to it.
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

public class InviteHttp extends NetRequest {

    /**
     * Created on the first getInstance call and reused by every later caller.
     */
    private static InviteHttp mInstance;
    private final String TAG = getClass().getSimpleName();

    public static InviteHttp getInstance() {
        if (mInstance == null)
            mInstance = new InviteHttp();
        return mInstance;
    }

    public void doProInfo(final Context mtxt, String page, String limit, final IHttpListener listener) {
        isHasNetwork(mtxt, listener);
        if (NetUtil.isNetworkAvailable(BaseApps.getInstance())) {
            // The request is sent only when NetUtil reports a network; otherwise the method ends
            // after isHasNetwork. The request runs on the io scheduler and the observer runs on
            // the Android main thread, so the listener is called on the main thread.
            NetworkRequest.getObserve().getMyProInfo(SPUtils.get(BaseApps.getInstance(), "TOKEN"), page, limit).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResp>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(final BaseResp bean) {
                                lg.d(lg.TAG, JSON.toJSONString(bean));
                                // bean.getData() reaches the listener only through this callback,
                                // so handlerNextResult's handling of the status decides whether
                                // the caller gets any success call.
                                handlerNextResult(bean.getStatus(), bean.getMsg(), new IHttpSuccessListener() {

                                    @Override
                                    public void onHttpSuccess() {
                                        listener.onSuccess(bean.getData());
                                    }
                                });
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any error from the request stream becomes one fixed
                                // network-failure message; the Throwable itself is only logged.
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
