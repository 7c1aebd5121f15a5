/*
 * Shows the share-target dialog and routes each tapped target to an action. WeChat chat or moments
 * go through doWxDeal, copy puts the full share URL on the clipboard, refresh and transfer go to
 * the caller's IOnRefreshListener, and the other targets report errors or show toasts. Static
 * fields carry one share across the asynchronous image load: doTransferBitmap stores the loaded
 * image in mBitmap and posts a message, and mHandler then attaches it to mItem and sends it
 * through ShareWxSendUtil. Each show or doWxDeal call replaces these fields, so a pending load
 * finishes with whatever activity and item were stored last.
 */
package com.zennetia.s22.module.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sdk.base.framework.utils.app.AppUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.wework.api.model.WWMediaLink;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.share.dialog.ShareListDialogFragment;
import com.zennetia.s22.module.share.entity.ShareWxItem;
import com.zennetia.s22.module.share.listener.IOnRefreshListener;
import com.zennetia.s22.module.share.listener.IOnShareListener;
import com.zennetia.s22.module.share.util.BitmapUtil;
import com.zennetia.s22.util.base.ToastUtils;
import com.zennetia.s22.util.base.lg;

public class ShareDialogUtil {
    /**
     * Set on every show and read by mHandler when the bitmap is ready.
     */
    private static FragmentActivity mActivity;
    /**
     * Item being shared to WeChat, stored by doWxDeal so the handler can finish the share after
     * the image load.
     */
    private static ShareWxItem mItem;
    /**
     * Hand-off slot from the Glide callbacks to mHandler; it is set to null after a failed load.
     */
    private static Bitmap mBitmap;

    /**
     * Latest dialog; its activity is used for the toasts in onWWX and onQQ.
     */
    private static ShareListDialogFragment dialogFragment;

    /**
     * Convenience overload that hides the refresh and transfer entries and passes no refresh
     * listener.
     */
    public static void show(FragmentActivity activity, ShareWxItem item, final IUiListener listener, final IHttpListener shareListener) {
        show(activity, item, listener, false, false, null, shareListener);
    }

    public static void show(final FragmentActivity activity, final ShareWxItem item, final IUiListener listener, final boolean isShowRefresh,
                            final boolean isShowTransfer, final IOnRefreshListener refreshListener, final IHttpListener shareListener) {
        mActivity = activity;
        dialogFragment = ShareListDialogFragment.newInstance();
        dialogFragment.show(activity.getSupportFragmentManager(), "shareDialog");
        // The two flags go to the dialog together with the callbacks below, which run when the
        // user picks a target.
        dialogFragment.setListener(isShowRefresh, isShowTransfer, new IOnShareListener() {
            @Override
            public void onWX() {
                // Flag 0 becomes the item's type, which ShareWxSendUtil maps to the chat scene;
                // onSuccess fires as soon as the share is started, before any image load or WeChat
                // response.
                doWxDeal(activity, item, 0);
                if (shareListener != null) {
                    shareListener.onSuccess("");
                }
            }

            @Override
            public void onWWX() {
                // Only when this check passes is a WWMediaLink built from the item and sent
                // through mWWxApi; otherwise the caller gets onError and a "not yet available"
                // toast.
                if (!TextUtils.isEmpty("")) {
                    final WWMediaLink link = new WWMediaLink();
                    link.thumbUrl = item.getImage();
                    link.webpageUrl = item.getShareWholeUrl();
                    link.title = item.getTitle();
                    link.description = item.getContent();
                    link.appPkg = AppUtils.getPackageName();
                    link.appName = activity.getString(R.string.app_name);
                    link.appId = "";
                    link.agentId = "YOUR_AGENT_ID";
                    BaseApps.getInstance().mWWxApi.sendMessage(link);
                    if (shareListener != null) {
                        shareListener.onSuccess("");
                    }
                } else {
                    if (shareListener != null) {
                        shareListener.onError("");
                    }
                    ToastUtils.show(dialogFragment.getActivity(), "未开放,敬请期待！");
                }
            }

            @Override
            public void onWxCircle() {
                // Flag 1 is non-zero, so ShareWxSendUtil picks the moments (timeline) scene.
                doWxDeal(activity, item, 1);
                if (shareListener != null) {
                    shareListener.onSuccess("");
                }
            }

            @Override
            public void onQQ() {
                // The QQ entry only shows the "not yet available" toast and reports onError with
                // an empty message.
                ToastUtils.show(dialogFragment.getActivity(), "未开放,敬请期待！");
                if (shareListener != null) {
                    shareListener.onError("");
                }
            }

            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }

            @Override
            public void onCopy() {
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies getShareWholeUrl, the same full URL used for WeChat text shares, rather
                // than getUrl.
                cmb.setPrimaryClip(ClipData.newPlainText("Label", item.getShareWholeUrl()));
                ToastUtils.show(activity, "复制成功");
            }

            @Override
            public void onTransfer() {
                if (refreshListener != null) {
                    refreshListener.onTransfer();
                }
            }
        });
    }

    /**
     * Records the scene on the item through setType(wxFlag) and stores the item for mHandler
     * before any asynchronous work starts. Share types 0 (web) and 1 (image) go through
     * doTransferBitmap; every other type is sent as text at once.
     */
    private static void doWxDeal(FragmentActivity activity, ShareWxItem item, int wxFlag) {
        item.setType(wxFlag);
        mItem = item;
        // web (0) and image (1) shares need a bitmap first
        if (item.getShareType() == 0 || 1 == item.getShareType()) {
            doTransferBitmap(activity, item);
        } else {
            ShareWxSendUtil.shareWxWeb(mActivity, mItem);
        }
    }

    /**
     * A bitmap already on the item is sent directly. Otherwise the image URL is loaded with Glide,
     * and if the URL is empty the app's default logo is used; both of those paths finish through
     * mHandler.
     */
    private static void doTransferBitmap(final FragmentActivity activity, ShareWxItem item) {
        if (item.getBitmap() != null) {
            ShareWxSendUtil.shareWxWeb(activity, item);
        } else {
            final String imgUrl = item.getImage();
            if (!TextUtils.isEmpty(imgUrl)) {
                Glide.with(activity)
                        .asBitmap()
                        .load(imgUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                mBitmap = resource;
                                // Message 0 makes the handler attach mBitmap to mItem and send the
                                // share.
                                mHandler.sendEmptyMessage(0);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                mBitmap = null;
                                // Message 1 only logs and toasts "share failed"; nothing is sent
                                // to WeChat.
                                mHandler.sendEmptyMessage(1);
                            }
                        });
            } else {
                // With no image URL, the default logo still goes through the handler, so one code
                // path attaches the bitmap and sends.
                mBitmap = BitmapUtil.getDefaultLogo(activity);
                mHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that initialises this class.
     * Messages therefore run there, after the Glide callback has stored mBitmap.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mItem.setBitmap(mBitmap);
                    ShareWxSendUtil.shareWxWeb(mActivity, mItem);
                    break;
                case 1:
                    lg.d("ShareDialogUtil", "图片转换bitmap失败");
                    ToastUtils.show(mActivity, "分享失败");
                    break;
            }
        }
    };

    /**
     * Closes the most recently shown dialog; the null check covers the case where nothing has been
     * shown yet.
     */
    private void dismiss() {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }
}
