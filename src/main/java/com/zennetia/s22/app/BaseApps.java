/*
 * The Application subclass keeps a static reference to itself for app-wide access and holds the
 * WeChat, WeCom and QQ API handles. Those handles are null until initThirdSdk runs, so any code
 * using them must come after consent. doEmojiHttp fetches the emoji list, caches the raw result in
 * SharedPreferences, and then forwards it to the caller.
 */
package com.zennetia.s22.app;

import android.app.Application;

import com.fm.openinstall.OpenInstall;
import com.haoge.easyandroid.EasyAndroid;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.WWAPIFactory;
import com.zennetia.s22.http.bean.net.ChatHttp;
import com.zennetia.s22.http.bean.net.DomainHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.share.base.ShareData;
import com.zennetia.s22.util.base.SPUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * The Application: the app-wide Context and the handles of the third-party SDKs, which start only
 * after the privacy consent (initThirdSdk).
 */
public class BaseApps extends Application {

    /**
     * Set in onCreate; getInstance returns null until the Application has been created.
     */
    private static BaseApps mInstance;

    /** 微信 */
    public IWXAPI mWxApi;
    /** 企业微信 */
    public IWWAPI mWWxApi;
    /** QQ */
    public Tencent mTencent;

    public static BaseApps getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned right after super.onCreate, so other code can reach the Context from then on.
        mInstance = this;
    }

    /**
     * 同意隐私政策后初始化三方sdk, then fetches the domains: every request but getDomain goes
     * through NetworkRequest.getObserve(), which stays null until SP DOMAIN is set.
     */
    public void initThirdSdk() {
        EasyAndroid.init(this);
        // The API object is created and then registered with the same app id; it is not usable for
        // sharing before registerApp.
        mWxApi = WXAPIFactory.createWXAPI(this, ShareData.WX_APP_ID, true);
        mWxApi.registerApp(ShareData.WX_APP_ID);
        mTencent = Tencent.createInstance(ShareData.QQ_APP_ID, this);
        mWWxApi = WWAPIFactory.createWWAPI(this);
        mWWxApi.registerApp(ShareData.WWX_SCHEMA);
        JPushInterface.init(this);
        OpenInstall.init(this);
        // Passing a null listener means the domain result goes nowhere except what doDomain itself
        // does with it.
        DomainHttp.getInstance().doDomain(this, null);
    }

    /**
     * 表情列表：加载后缓存到 SP SMILE_LIST，KeyBoardFragment 先读缓存
     */
    public void doEmojiHttp(final IHttpListener listener) {
        // listener must not be null: both branches below call it without a check.
        ChatHttp.getInstance().doEmojiList(this, new IHttpListener() {
            @Override
            public void onSuccess(String result) {
                // The cache is written before the listener runs, so a listener that reads
                // SMILE_LIST already sees the new list.
                SPUtils.put(BaseApps.this, "SMILE_LIST", result);
                listener.onSuccess(result);
            }

            @Override
            public void onError(String msg) {
                listener.onError(msg);
            }
        });
    }
}
