/*
 * Abstract fragment that hosts a bridge WebView and a progress bar and loads a page once a URL is
 * handed in. setTempUrl drives the sequence: store the URL, let the subclass register its
 * handlers, then configure the view and load. Page-to-app calls registered through
 * initRegisterListener go to the subclass's doDealRegisterData, replies to app-to-page calls made
 * through initCallListener go to doDealCallData, and the page title goes to setUrlBaseTitle. Load
 * callbacks show, fill and hide the bar.
 */
package com.zennetia.s22.module.h5.base;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.zennetia.s22.R;
import com.zennetia.s22.module.h5.entity.TokenBean;
import com.zennetia.s22.ui.base.BaseFragment;
import com.zennetia.s22.util.base.lg;

public abstract class BaseWVFragment extends BaseFragment {

    /**
     * Read only by initView and set only through setTempUrl.
     */
    private String tempUrl;

    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.mbd)
    BridgeWebView mBdwebview;

    //设置加载地址，注册本地监听后加载页面
    public void setTempUrl(String tempUrl) {
        // Must run after view binding, since both following calls use mBdwebview; each call
        // registers the handlers again and reloads.
        this.tempUrl = tempUrl;
        // Subclass registration comes before initView because initView ends with loadUrl, and the
        // handlers must exist before page script calls them.
        initLocalRegisterListener();
        initView();
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_webview;
    }


    @Override
    public void onSingleClick(View v) {
    }

    /**
     * 本地注册监听消息
     * 在webview 加载远程数据前
     * 提前监听h5 的 register 事件
     */
    protected abstract void initLocalRegisterListener();

    protected void initRegisterTokenListener(final String methodStr) {

        // Registered under WITHDRAWAL_USER_TOKEN; the reply is a fresh TokenBean as JSON and the
        // request data is not read.
        mBdwebview.registerHandler(H5Constants.WITHDRAWAL_USER_TOKEN, new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                TokenBean temp = new TokenBean();
                function.onCallBack(new Gson().toJson(temp));
                lg.d("WithdrawalH5Activity", "指定registerHandler1 temp =");
            }
        });

    }

    /**
     * 处理注册数据
     * 实际 H5 端会调用APP 一对一 的消息
     *
     * @param methodStr
     * @param data
     * @param function
     */
    protected abstract void doDealRegisterData(String methodStr, String data, CallBackFunction function);

    /**
     * 处理 callHandler 返回的数据
     */
    protected void doDealCallData(String methodStr, String data) {

    }

    /**
     * 只需要 方法注册监听一次
     * 实际 H5 端会调用APP 一对一的消息
     *
     * @param methodStr
     */
    protected void initRegisterListener(final String methodStr) {
        // Each call registers a handler for one method name; the subclass receives that name, the
        // page's data and the callback, so it decides whether to reply and with what.
        mBdwebview.registerHandler(methodStr, new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                lg.d(TAG, "指定registerHandler \uFF1A" + data);
                lg.d(TAG, "指定registerHandler methodStr = " + methodStr);

                doDealRegisterData(methodStr, data, function);
            }
        });
    }

    /**
     * 调用 H5 端方法，并处理返回数据
     *
     * @param methodStr
     * @param req
     */
    protected void initCallListener(final String methodStr, String req) {

        // Sends req to the page handler methodStr; the page's reply comes back with the same name
        // to doDealCallData, which does nothing unless a subclass overrides it.
        mBdwebview.callHandler(methodStr, req, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                lg.d(TAG, "指定callHandler ：" + data);
                lg.d(TAG, "指定callHandler methodStr = " + methodStr);

                doDealCallData(methodStr, data);

            }

        });
    }

    /**
     * 基本webview设置
     */
    private void initView() {
        //设置默认编码UTF-8
        mBdwebview.getSettings().setDefaultTextEncodingName("UTF-8");
        //启用DOM存储
        mBdwebview.getSettings().setDomStorageEnabled(true);
        mBdwebview.setDefaultHandler(new DefaultHandler());
        mBdwebview.getSettings().setJavaScriptEnabled(true);//设置启用javascript
        mBdwebview.getSettings().setBlockNetworkImage(false);//不阻止加载网络图片
        mBdwebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//是否允许JS弹出window
        mBdwebview.getSettings().setLoadsImagesAutomatically(true);//是否自动加载网络图片
        mBdwebview.getSettings().setAppCacheEnabled(true);

        mBdwebview.getSettings().setUseWideViewPort(true);//是否使用wide viewport
        mBdwebview.getSettings().setLoadWithOverviewMode(true);//是否使用overviewmode加载页面
        //UA 末尾追加固定标识
        mBdwebview.getSettings().setUserAgentString(mBdwebview.getSettings().getUserAgentString() + "demoapp/android");
        // Handles navigation and loading events: link clicks, certificate failures, load errors
        // and progress bar visibility.
        mBdwebview.setWebViewClient(new WebViewClient() {
            //返回false，链接在当前的webview里跳转，不跳到浏览器那边
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Uri uri = Uri.parse(url);
                lg.e("打印Scheme", uri.getScheme() + "==" + url);
                if ("http".equals(uri.getScheme()) && "https".equals(uri.getScheme())) {
                    view.loadUrl(url);
                }
                // Returning false lets this WebView load the URL itself instead of handing it to
                // another app.
                return false;
            }

            //SSL证书认证不通过时取消加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Cancelling the handler stops the load when the certificate check fails.
                handler.cancel();
            }

            //webview加载网页时候出错处理
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                lg.e("web", "onReceivedError error=" + error);
                super.onReceivedError(view, request, error);
            }

            //打开页面时
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar is shown at the start of each page load and hidden in onPageFinished, so
                // it reappears for every navigation inside the view.
                pb.setVisibility(View.VISIBLE);
            }

            //加载完成之后
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pb.setVisibility(View.GONE);
            }
        });

        mBdwebview.setWebChromeClient(new WebChromeClient() {
            //获取网站标题,设置topbar 标题与h5保持一致
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                lg.e("web", "title=" + title);
                // The subclass decides where the page title is shown.
                setUrlBaseTitle(title);
            }

            //监听加载进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Values above 100 are skipped; for example, 45 sets the bar to 45.
                if (newProgress <= 100) {
                    pb.setProgress(newProgress);
                }

            }
        });

        // Loads after both clients are set so the first page's events reach them.
        mBdwebview.loadUrl(tempUrl);

    }

    /**
     * Receives each title the page reports through onReceivedTitle.
     */
    protected abstract void setUrlBaseTitle(String title);


}
