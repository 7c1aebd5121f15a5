/*
 * Builds a default-type (web link) QQ share bundle from a ShareWxItem and sends it through the
 * app's shared Tencent instance, and the given IUiListener receives the outcome.
 */
package com.zennetia.s22.module.share;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.module.share.entity.ShareWxItem;

public class ShareQQSendUtil {

    public static void qq(Activity activity, ShareWxItem resp, IUiListener listener) {
        Bundle bundle = new Bundle();

        //分享网页
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, resp.getTitle());// 标题
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, resp.getContent());// 摘要
        // The target is getUrl, not the getShareWholeUrl used by the copy and WeChat text paths.
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, resp.getUrl());// 内容地址
        // A non-empty remote image URL is sent as is; otherwise the bundled logo drawable is
        // passed as a local resource URI.
        if (!TextUtils.isEmpty(resp.getImage())) {
            bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, resp.getImage());// 网络图片地址
        } else {
            bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, getResourcesUri(activity, R.drawable.logo));
        }
        bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, activity.getString(R.string.app_name));// 应用名称
        BaseApps.getInstance().mTencent.shareToQQ(activity, bundle, listener);
    }

    private static String getResourcesUri(Activity activity, @DrawableRes int id) {
        Resources resources = activity.getResources();
        String uriPath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                resources.getResourcePackageName(id) + "/" +
                resources.getResourceTypeName(id) + "/" +
                resources.getResourceEntryName(id);
        return uriPath;
    }
}
