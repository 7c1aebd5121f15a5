/*
 * Adapts the Tencent IUiListener callbacks onto the app's IQQUiListener: a completed share reports
 * success, while errors, cancels and warnings all report failure with a message.
 */
package com.zennetia.s22.module.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.zennetia.s22.module.share.listener.IQQUiListener;
import com.zennetia.s22.util.base.lg;

public class QQListener {
    public static IUiListener getListener(final IQQUiListener listener) {
        return new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // Any completion counts as success, and the result object is ignored.
                listener.shareSuccess();
            }

            @Override
            public void onError(UiError uiError) {
                lg.d("分享失败");
                listener.shareFail(uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                lg.d("取消分享");
                // A cancel reaches the caller as a failure, carrying the same text that was
                // logged.
                listener.shareFail("取消分享");
            }

            @Override
            public void onWarning(int i) {
                lg.d("onWarning = " + i);
                // A warning code is logged only; the caller gets a generic failure message without
                // the code.
                listener.shareFail("分享失败");
            }
        };
    }
}
