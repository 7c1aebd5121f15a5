/*
 * Adds sharing to a socket-based activity. showShareDialog builds a QQ result listener and opens
 * the share dialog with it. initWxRx subscribes to WeChat share results posted on the RxBus.
 * onActivityResult passes QQ SDK results to the listener kept in mQQListener, which holds whatever
 * the latest showShareDialog call built. onDestroy disposes the RxBus subscription.
 */
package com.zennetia.s22.module.share.activity;

import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.zennetia.s22.entity.rx.WxShareBean;
import com.zennetia.s22.module.share.QQListener;
import com.zennetia.s22.module.share.ShareDialogUtil;
import com.zennetia.s22.module.share.entity.ShareWxItem;
import com.zennetia.s22.module.share.listener.IQQUiListener;
import com.zennetia.s22.module.socket.SocketBaseActivity;
import com.zennetia.s22.util.base.RxBus;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class ShareBaseActivity extends SocketBaseActivity {

    /**
     * Replaced on every showShareDialog call and read by onActivityResult, so QQ results go to the
     * most recently built listener.
     */
    private IUiListener mQQListener;
    public CompositeDisposable compositeDisposable;

    public void showShareDialog(ShareWxItem shareItem) {
        // Success is silent; only a failure reports back, as a toast.
        mQQListener = QQListener.getListener(new IQQUiListener() {
            @Override
            public void shareSuccess() {
            }

            @Override
            public void shareFail(String msg) {
                showToast("分享失败");
            }
        });
        // The last argument is null here, so no extra share callback reaches the dialog utility.
        ShareDialogUtil.show(this, shareItem, mQQListener, null);
    }

    /**
     * 创建微信监听rx
     */
    public void initWxRx() {
        // Must exist before subscribe, because onSubscribe adds the subscription's disposable to
        // it during the subscribe call.
        compositeDisposable = new CompositeDisposable();
        RxBus.getInstance().toObservable(WxShareBean.class).subscribe(new Observer<WxShareBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(WxShareBean wxShareBean) {
                // getTransaction() must be non-null on success, since split is called on it.
                if (wxShareBean.isShareSuccess()) {
                    String[] split = wxShareBean.getTransaction().split("\\|");
                } else {
                    showToast("分享失败");
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers activities that never called initWxRx.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Called for every result, before the request-code check below, with whatever listener
        // showShareDialog last stored.
        Tencent.onActivityResultData(requestCode, resultCode, data, mQQListener);
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, mQQListener);
            }
        }
    }


}
