/*
 * Adds sharing to a plain BaseActivity. Two showShareDialog variants open the share dialog with a
 * QQ listener. The WeChat RxBus subscription and QQ result forwarding match the socket-based
 * variant. dealWxShareBeanImg stores the item, loads its picture with Glide and posts message 0 or
 * 1. handleMessage then attaches the bitmap, or null, and calls doShareAction, which subclasses
 * may override.
 */
package com.zennetia.s22.module.share.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.zennetia.s22.entity.rx.WxShareBean;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.share.QQListener;
import com.zennetia.s22.module.share.ShareDialogUtil;
import com.zennetia.s22.module.share.ShareWxSendUtil;
import com.zennetia.s22.module.share.entity.ShareWxItem;
import com.zennetia.s22.module.share.listener.IOnRefreshListener;
import com.zennetia.s22.module.share.listener.IQQUiListener;
import com.zennetia.s22.ui.base.BaseActivity;
import com.zennetia.s22.util.base.RxBus;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class ShareBasicActivity extends BaseActivity {

    /**
     * Set by each showShareDialog overload and handed to the QQ SDK in onActivityResult.
     */
    private IUiListener mQQListener;
    public CompositeDisposable compositeDisposable;
    /**
     * Written by dealWxShareBeanImg before any handler message is sent; handleMessage dereferences
     * it, so a message arriving without a prior call would fail.
     */
    private ShareWxItem mShareImgItem;
    /**
     * Carries the loaded picture from the Glide callback to the handler; set to null on load
     * failure or an empty URL.
     */
    private Bitmap mBitmap;

    public void showShareDialog(ShareWxItem shareItem, IHttpListener shareListener) {
        mQQListener = QQListener.getListener(new IQQUiListener() {

            @Override
            public void shareSuccess() {
            }

            @Override
            public void shareFail(String msg) {
                showToast("分享失败");
            }
        });
        ShareDialogUtil.show(this, shareItem, mQQListener, shareListener);
    }

    /**
     * Uses the same QQ listener setup as the other overload; the refresh and transfer flags and
     * the refresh callback go to ShareDialogUtil, with null as its last argument.
     */
    public void showShareDialog(ShareWxItem shareItem, boolean showRefresh, boolean showTransfer, IOnRefreshListener onRefreshListener) {
        mQQListener = QQListener.getListener(new IQQUiListener() {

            @Override
            public void shareSuccess() {
            }

            @Override
            public void shareFail(String msg) {
                showToast("分享失败");
            }
        });
        ShareDialogUtil.show(this, shareItem, mQQListener, showRefresh, showTransfer, onRefreshListener, null);
    }

    /**
     * The item is stored before loading so the handler can attach the bitmap later. With an empty
     * image URL the item is shared without a picture.
     */
    public void dealWxShareBeanImg(ShareWxItem item) {
        this.mShareImgItem = item;
        if (!TextUtils.isEmpty(item.getImage())) {
            // Glide decodes the URL into a Bitmap; each outcome sends one handler message, so a
            // share follows the load either way.
            Glide.with(this).asBitmap().load(item.getImage()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    mBitmap = resource;
                    // Message 0 means mBitmap now holds the picture.
                    mHandler.sendEmptyMessage(0);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    mBitmap = null;
                    // Message 1 shares without a picture; handleMessage uses null regardless of
                    // mBitmap.
                    mHandler.sendEmptyMessage(1);
                }
            });
        } else {
            mBitmap = null;
            mHandler.sendEmptyMessage(1);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs before the switch, so even an unknown message value closes the progress dialog,
            // though it triggers no share.
            dismissProgressDialog();
            switch (msg.what) {
                case 0:
                    mShareImgItem.setBitmap(mBitmap);
                    doShareAction(mShareImgItem);
                    break;

                case 1:
                    mShareImgItem.setBitmap(null);
                    doShareAction(mShareImgItem);
                    break;
            }
        }
    };

    /**
     * The default passes the item to ShareWxSendUtil.shareWxWeb; it is protected so subclasses can
     * replace the send step.
     */
    protected void doShareAction(ShareWxItem temp) {
        ShareWxSendUtil.shareWxWeb(this, temp);
    }

    /**
     * 创建微信监听rx
     */
    public void initWxRx() {
        // Must exist before subscribe, because onSubscribe adds the disposable to it during the
        // subscribe call.
        compositeDisposable = new CompositeDisposable();
        RxBus.getInstance().toObservable(WxShareBean.class).subscribe(new Observer<WxShareBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(WxShareBean wxShareBean) {
                // On success getTransaction() must be non-null, since split runs on it before the
                // toast.
                if (wxShareBean.isShareSuccess()) {
                    String[] split = wxShareBean.getTransaction().split("\\|");
                    showToast("分享成功");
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
        // Runs for every request, before the request-code check, using the listener from the
        // latest showShareDialog call.
        Tencent.onActivityResultData(requestCode, resultCode, data, mQQListener);
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, mQQListener);
            }
        }
    }


}
