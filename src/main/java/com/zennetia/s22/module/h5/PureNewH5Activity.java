/*
 * Runs a bridge web view directly inside the activity, without a fragment, and handles loading,
 * navigation, errors and file picking for it. initEvent configures the view and its clients first,
 * then reads the address and title from the "extraJumpH5" extra and loads the page. The web view
 * client routes every navigation through dealRedirection and drives the error layout. The chrome
 * client drives the progress bar, the title and the file chooser, whose pending callback is kept
 * in a field until onActivityResult answers it. Back presses walk the web history before leaving
 * the activity.
 */
package com.zennetia.s22.module.h5;

import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.zennetia.s22.R;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.module.h5.base.MyWebChromeClient;
import com.zennetia.s22.ui.base.BaseActivity;
import com.zennetia.s22.util.base.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PureNewH5Activity extends BaseActivity {
    /**
     * Request code shared by openImageChooserActivity and onActivityResult, which ignores results
     * that carry any other code.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 12;
    @BindView(R.id.mbd)
    BridgeWebView webView;
    @BindView(R.id.common_web_view_activity_progressbar)
    ProgressBar progressView;
    @BindView(R.id.common_web_view_activity_errorLL)
    View layoutForError;
    /**
     * Pending single-URI chooser callback from the older chooser path; it is set by
     * openFileChooserCallBack and cleared after one answer.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending multi-URI chooser callback from the FileChooserParams path; it takes precedence over
     * mUploadMessage when both are set and is cleared after one answer.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * Both stay empty when the extra is missing, and are filled from H5Bean otherwise.
     */
    private String tempUrl = "";
    private String tempTitle = "";

    /**
     * URLs with the "weixin" scheme that were already handed to another app. The list only grows
     * while the activity lives, so each such URL is opened externally at most once.
     */
    private List<String> mRedirectionList = new ArrayList<>();

    @Override
    protected void initEvent() {
        // Settings and clients must be in place before initDatas loads the first page, or the
        // first load would run without the bridge handler, the redirection rules and the progress
        // updates.
        initViews();
        initListeners();
        String temp = getIntent().getStringExtra("extraJumpH5");
        if (!TextUtils.isEmpty(temp)) {
            H5Bean h5Bean = JSONObject.parseObject(temp, H5Bean.class);
            tempUrl = h5Bean.getUrl();
            tempTitle = h5Bean.getTitle();
        }
        initDatas();
    }

    private void initListeners() {
        layoutForError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadPage();
            }
        });
    }

    private void reloadPage() {
        webView.reload();
    }


    private void initDatas() {
        webView.loadUrl(tempUrl);
        // The title from the extra is shown first; onReceivedTitle later replaces it with the
        // page's own title when that title is not empty.
        setBaseTitle(tempTitle);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first, and the activity closes only when there is
        // nothing left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public void setBaseTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            setBaseTitleContent(title);
        }
    }

    private void initViews() {
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDomStorageEnabled(true);
        // Handles bridge messages from the page that name no registered handler.
        webView.setDefaultHandler(new DefaultHandler());

        String agentTemp = settings.getUserAgentString();
        // Appends the fixed suffix to the current user agent string; the log below prints the
        // combined value.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString()+"h5client/android");

        settings.setJavaScriptEnabled(true);//设置JS总开关 可打开
        settings.setBlockNetworkImage(false);//不阻止加载网络图片
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//允许JS自动打开窗口
        settings.setLoadsImagesAutomatically(true);//设置网页图片自动加载
        settings.setAppCacheEnabled(true);//开启应用缓存

        // A wide viewport with overview mode makes pages that declare a wide layout fit the screen
        // width on load.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        Log.d("PureH5Activity","agent1 = "+settings.getUserAgentString());
        webView.setWebViewClient(new MyWebViewClient());
        // Both chooser callbacks only store the page's callback and open the system picker, and
        // the answer is delivered later in onActivityResult. Returning true tells the web view the
        // request is taken and the stored callback will be answered.
        webView.setWebChromeClient(new MyWebChromeClient(new MyWebChromeClient.OpenFileChooserCallBack() {
            @Override
            public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            @Override
            public boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                                           WebChromeClient.FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }
        }) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Example: a progress of 40 shows the bar at 40, and 100 hides it; any later load
                // below 100 shows the bar again.
                if (newProgress == 100) {
                    progressView.setVisibility(View.GONE);
                } else {
                    progressView.setVisibility(View.VISIBLE);
                    progressView.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.e("web","title="+title);
                if (!TextUtils.isEmpty(title)) {
                    setBaseTitle(title);
                }
            }


        });
    }

    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * 回调拿到文件
     *
     * @param requestCode 请求标识
     * @param resultCode  回馈标识
     * @param intent      文件
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Results that arrive with no pending callback are dropped.
            if (null == mUploadMessage && null == uploadMessageAboveL) return;
            // A cancel or a missing intent gives null, which still completes the page's pending
            // request.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                // Cleared so the next chooser request starts fresh.
                mUploadMessage = null;
            }
        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        // Stays null on cancel, or when the picker returns no intent, which tells the page that
        // nothing was chosen.
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multiple picks arrive as ClipData, one URI per item; for example, three selected
                // images give an array of three.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When the intent also carries a data string, that single URI replaces the clip
                // list, so the result has one entry.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        // Cleared after answering, so each chooser request is answered once.
        uploadMessageAboveL = null;
    }

    /**
     * The error layout appears on a load error and goes away when the next page starts; tapping it
     * reloads the page.
     */
    private void showErrorHint(boolean toShow) {
        if (toShow) {
            if (layoutForError.getVisibility() != View.VISIBLE) {
                layoutForError.setVisibility(View.VISIBLE);
            }
        } else {
            layoutForError.setVisibility(View.GONE);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // dealRedirection returns true for every URL, so the web view never loads a URL on its
            // own; that method decides whether to load it in place or hand it off.
            return dealRedirection(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e(TAG, "WEB【onReceivedError1】errorCode=" + errorCode + "， description=" + description);
            // Only this older error callback shows the error layout; the HTTP and resource error
            // callbacks below only log.
            showErrorHint(true);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            Log.e(TAG, "WEB【onReceivedHttpError】getStatusCode=" + errorResponse.getStatusCode());
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.e(TAG, "WEB【onReceivedError2】getErrorCode=" + error.getErrorCode());
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e(TAG, "WEB【onPageStarted】");
            // Hides the error layout at the start of each load, including the reload started from
            // that layout.
            showErrorHint(false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e(TAG, "WEB【onPageFinished】 " + url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // Any SSL error cancels the load instead of continuing.
            handler.cancel();
        }
    }

    /**
     * http(s)链接在当前页加载，weixin与p59zkz协议交给外部应用打开
     */
    private boolean dealRedirection(WebView view, String url) {
        Uri uri = Uri.parse(url);
        Log.e("PureH5Activity", "打印Scheme: " + uri.getScheme() + "==" + url);
        // Addresses ending in "apk" go to doDownApk and are not loaded; other http(s) addresses
        // are loaded in this view.
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            if (url.endsWith("apk")) {
                doDownApk(url);
                return true;
            } else {
                view.loadUrl(url);
            }
            return true;
        } else {
            try {
                if ("weixin".equals(uri.getScheme())) {
                    // Both branches open the URL externally only if it is not already in
                    // mRedirectionList, and record it before opening it. For example, the same
                    // weixin URL requested twice opens once.
                    if (mRedirectionList.size() > 0) {
                        boolean isFoundUrl = false;
                        for (int i = 0; i < mRedirectionList.size(); i++) {
                            if (url.equals(mRedirectionList.get(i))) {
                                isFoundUrl = true;
                            }
                        }
                        if (!isFoundUrl) {
                            mRedirectionList.add(url);
                            Log.e("PureH5Activity", "跳转");
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    } else {
                        mRedirectionList.add(url);
                        Log.e("PureH5Activity", "跳转");
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                } else if ("p59zkz".equals(uri.getScheme())) {
                    Log.e("PureH5Activity", "跳转p59zkz 到九章");
                    doJumpJZ(url);
                } else {
                    // Any other scheme is loaded in this web view.
                    view.loadUrl(url);
                }
                return true;
            } catch (Exception e) {
                // If the hand-off throws, for example when no app can handle the intent, the URL
                // is loaded in this view instead.
                view.loadUrl(url);
                return true;
            }
        }
    }

    private void doDownApk(String url) {
        try {
            PackageManager packageManager = getPackageManager();
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
            List<String> pName = new ArrayList<>();
            if (packageInfoList != null) {
                for (int i = 0; i < packageInfoList.size(); i++) {
                    String pn = packageInfoList.get(i).packageName.trim();
                    pName.add(pn);
                }
                boolean installed = pName.contains("com.sousou.jiuzhang");
            }
        } catch (Exception e) {
            // Failures while reading installed packages are logged and swallowed, so navigation
            // handling continues.
            e.printStackTrace();
            Log.e("PureH5Activity", "doDownApk  = " + e.getLocalizedMessage());
        }
    }
    /**
     * Opens the URL with ACTION_VIEW in a new task only when a fixed package name is among the
     * installed packages; otherwise a toast asks the user to install the client. A null package
     * list does nothing.
     */
    private void doJumpJZ(String url) {
        try {
            PackageManager packageManager = getPackageManager();
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
            List<String> pName = new ArrayList<>();

            if (packageInfoList != null) {
                for (int i = 0; i < packageInfoList.size(); i++) {
                    String pn = packageInfoList.get(i).packageName.trim();
                    pName.add(pn);
                }
                boolean installed = pName.contains("com.sousou.jiuzhang");
                if (installed) {
                    Log.e("PureH5Activity","装过九章");
                    Intent intent= new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    ToastUtils.show(this, "尚未安装九章客户端，请先下载安装！");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PureH5Activity","跳转九章报错  = "+e.getLocalizedMessage());
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_h5_new_pure;
    }
}
