/*
 * Hosts a JsBridge web page for payment, sharing and saving pictures. The "extraJumpH5" intent
 * extra gives either a URL or rich-text content, which is loaded into the bridge web view.
 * Handlers registered for the page drive WeChat payment, sharing, the long-press menu and picture
 * saving. A pay request from the page is parsed into mPayItem, the server supplies signed pay
 * parameters, and a PayReq is sent; the result arrives as a WxPayBean on the RxBus and returns to
 * the page through payResultCallback. All navigation passes through dealRedirection, which keeps
 * http(s) pages in this view and hands other schemes to external apps.
 */
package com.zennetia.s22.module.h5;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.entity.rx.WxPayBean;
import com.zennetia.s22.http.bean.entity.H5PaySettingResp;
import com.zennetia.s22.http.bean.entity.ShareResp;
import com.zennetia.s22.http.bean.entity.item.ArticleClipboardItem;
import com.zennetia.s22.http.bean.net.PayH5Http;
import com.zennetia.s22.listener.IH5Listener;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.h5.base.H5Constants;
import com.zennetia.s22.module.h5.base.LongTouchBean;
import com.zennetia.s22.module.h5.base.PicImageBean;
import com.zennetia.s22.module.h5.entity.TokenBean;
import com.zennetia.s22.module.h5.entity.doPayBean;
import com.zennetia.s22.module.share.activity.ShareBasicActivity;
import com.zennetia.s22.module.share.base.ShareEnum;
import com.zennetia.s22.module.share.entity.ShareWxItem;
import com.zennetia.s22.module.share.listener.IOnRefreshListener;
import com.zennetia.s22.util.H5MathUtil;
import com.zennetia.s22.util.base.FileUtils;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.RxBus;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.ToastUtils;
import com.zennetia.s22.util.base.lg;
import com.zennetia.s22.widget.bottompop.MoreChoicePopWindow;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PayH5Activity extends ShareBasicActivity {

    /**
     * Parsed from the "extraJumpH5" intent extra in initEvent. Its isContent flag decides whether
     * tempUrl is a URL or rich text, and its title, description and image feed the fallback share
     * card.
     */
    private H5Bean resp;
    /**
     * Holds resp's url. It is used for the first load, for the share-mode check in onRightClick
     * and for the clipboard lookup.
     */
    private String tempUrl = "";
    @BindView(R.id.pb)
    ProgressBar pb;

    /**
     * Static. The Glide target writes it, and savePic reads it from the handler. It is set to null
     * when loading fails.
     */
    private static Bitmap mBitmap;
    /**
     * Picture URL reported by the page's imageInfo handler. doBitmap and the permission result act
     * only when it is non-empty.
     */
    private String mImage;

    /**
     * Message 0 is sent after Glide delivers the bitmap and runs savePic. Message 1 is sent when
     * loading fails and closes the progress dialog with the failure toast. Posting through this
     * handler puts the save and the UI work on the queue of the thread that built the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    savePic();
                    break;
                case 1:
                    dismissProgressDialog();
                    showToast("保存图片失败，请稍后重试");
                    break;
            }
        }
    };

    private MoreChoicePopWindow menuWindowForMore;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener listener;
    /**
     * Holds the RxBus subscription made in initWxPayRx so that onDestroy can dispose it.
     */
    private CompositeDisposable compositeDisposable;
    @BindView(R.id.mbd)
    BridgeWebView mBdwebview;

    @Override
    protected void initEvent() {
        // The extra must be JSON that parses to an H5Bean, because resp is dereferenced at once
        // and every later step relies on it.
        resp = JSONObject.parseObject(getIntent().getStringExtra("extraJumpH5"), H5Bean.class);
        tempUrl = resp.getUrl();
        lg.e("PayH5Activity", "tempUrl = " + tempUrl);

        // The bridge handlers are registered before initView starts loading the page.
        initListener();
        initView();
        initWxPayRx();

        setBaseTitleContent(resp.getTitle());
        setBaseTitleRightImage(R.mipmap.ic_share_more);
    }

    @Override
    protected void onResume() {
        // Gives back the transient focus taken in onPause and clears the manager, so the next
        // pause requests focus again.
        if (null != audioManager) {
            audioManager.abandonAudioFocus(listener);
            audioManager = null;
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Takes transient music-stream focus while the activity is paused. The listener ignores
        // focus changes, and onResume releases the focus.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        listener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        };
        audioManager.requestAudioFocus(listener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        super.onPause();
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();

        // When H5Constants.isH5Share accepts tempUrl, the page handles sharing itself. The app
        // only calls shareResultCallback with an empty payload, and doDealCallData just logs the
        // reply.
        if (H5Constants.isH5Share(tempUrl.trim())) {
            initCallListener("shareResultCallback", "");
            return;
        }

        // Otherwise the clipboard is checked against tempUrl, with false as the second argument. A
        // non-empty JSON reply becomes the share card, and an empty reply or an error falls back
        // to the page's own data.
        dealClipboard(tempUrl, false, new IHttpListener() {
            @Override
            public void onSuccess(String content) {
                if (!TextUtils.isEmpty(content)) {
                    // Field mapping: description becomes content and cover becomes image.
                    ArticleClipboardItem item = JSONObject.parseObject(content, ArticleClipboardItem.class);

                    ShareResp resp = new ShareResp();
                    resp.setTitle(item.getTitle());
                    resp.setUrl(item.getUrl());
                    resp.setContent(item.getDescription());
                    resp.setImage(item.getCover());
                    doShareHttp(resp);
                } else {
                    initShareData();
                }

            }

            @Override
            public void onError(String error) {
                initShareData();
            }
        });
    }

    /**
     * Builds the fallback share card from resp. For rich-text content tempUrl holds HTML, not a
     * link, so the stored "DOWNLOAD_URL" is shared instead. For a URL page the stored value is
     * used only when resp has no url.
     */
    private void initShareData() {
        ShareResp resp = new ShareResp();
        resp.setTitle(this.resp.getTitle());
        if (this.resp.isContent()) {
            resp.setUrl(SPUtils.get(BaseApps.getInstance(), "DOWNLOAD_URL"));

        } else {
            resp.setUrl(TextUtils.isEmpty(this.resp.getUrl()) ? SPUtils.get(BaseApps.getInstance(), "DOWNLOAD_URL") : this.resp.getUrl());
        }

        resp.setContent(this.resp.getDes());
        resp.setImage(this.resp.getImg());
        doShareHttp(resp);
    }

    /**
     * Turns any ShareResp into a webpage ShareWxItem with the same URL in url and shareWholeUrl,
     * share type 0 and from 0. The dialog's refresh option reloads the web view, and its transfer
     * option sends the article as a chat message.
     */
    private void doShareHttp(ShareResp shareItem) {
        lg.e("PayH5Activity", "doShareHttp = " + JSON.toJSONString(shareItem));

        ShareWxItem item = new ShareWxItem();
        item.setTitle(shareItem.getTitle());
        item.setUrl(shareItem.getUrl());
        item.setShareWholeUrl(shareItem.getUrl());
        item.setContent(shareItem.getContent());
        item.setImage(shareItem.getImage());
        item.setShareType(0);
        item.setTransaction(ShareEnum.WEBPAGE);
        item.setFrom(0);

        showShareDialog(item, true, true, new IOnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadPage();
            }

            @Override
            public void onTransfer() {

                ArticleClipboardItem item = new ArticleClipboardItem();
                item.setUrl(shareItem.getUrl());
                item.setTitle(shareItem.getTitle());
                item.setDescription(shareItem.getContent());
                item.setCover(shareItem.getImage());

                // A successful send sets the "CHAT_DETAIL_ON_RESUME_FALSE" preference to false.
                // Failures are ignored.
                showArticleSendDialog(item, new IHttpListener() {
                    @Override
                    public void onSuccess(String content) {
                        SPUtils.putBoolean(BaseApps.getInstance(), "CHAT_DETAIL_ON_RESUME_FALSE", false);
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
            }
        });
    }

    private void reloadPage() {
        mBdwebview.reload();
    }

    /**
     * Listens for WxPayBean events for as long as the activity lives. Each event copies its code
     * into mPayItem's status and sends the whole pay item to the page through payResultCallback,
     * so mPayItem is expected to have been set by dealWxPayMethod.
     */
    private void initWxPayRx() {
        compositeDisposable = new CompositeDisposable();
        RxBus.getInstance().toObservable(WxPayBean.class).subscribe(new Observer<WxPayBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(WxPayBean wxShareBean) {
                lg.d("PayH5Activity", "onNext：" + JSON.toJSONString(wxShareBean));
                mPayItem.setStatus(wxShareBean.getCode());
                initCallListener("payResultCallback", new Gson().toJson(mPayItem));
            }

            @Override
            public void onError(Throwable e) {
                lg.d("PayH5Activity", "onError：");
            }

            @Override
            public void onComplete() {
                lg.d("PayH5Activity", "onComplete：");
            }
        });
    }


    /**
     * weixin-scheme URLs that have already been opened externally. dealRedirection opens each
     * distinct URL only once per activity instance.
     */
    private List<String> mRedirectionList = new ArrayList<>();

    private void initListener() {
        // Both pay handlers share dealWxPayMethod and never call function, so the page learns the
        // outcome only through payResultCallback.
        mBdwebview.registerHandler("doWxPay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                lg.d("PayH5Activity", "优汇指定PAY_WX  data = " + data);
                dealWxPayMethod(data);
            }
        });

        mBdwebview.registerHandler("doHealthWxPay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                lg.d("PayH5Activity", "大健康指定PAY_WX  data = " + data);
                dealWxPayMethod(data);
            }
        });

        // The page supplies the share card as ShareResp JSON, which skips the clipboard lookup and
        // the fallback card.
        mBdwebview.registerHandler("shareDefault", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                lg.d("PayH5Activity", "指定SHARE_DEFAULT  data = " + data);

                ShareResp resp = JSONObject.parseObject(data, ShareResp.class);
                lg.d("PayH5Activity", "指定SHARE_DEFAULT1  data = " + JSON.toJSONString(resp));
                doShareHttp(resp);

            }
        });

        // Replies at once with a newly built TokenBean serialized by Gson. The page receives
        // whatever TokenBean's constructor fills in.
        mBdwebview.registerHandler("userToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                TokenBean tempItem = new TokenBean();
                function.onCallBack(new Gson().toJson(tempItem));

                lg.d("WithdrawalH5Activity", "指定registerHandler1 temp =" + new Gson().toJson(new TokenBean()));
            }
        });


        // This is the page's answer to the "longTouch" call made by the long-click listener below.
        // The menu appears only when isSupport is "1".
        mBdwebview.registerHandler("longTouchData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                lg.d("PayH5Activity", "指定LONG_TOUCH_DATA  data = " + data);

                LongTouchBean item = JSONObject.parseObject(data, LongTouchBean.class);
                lg.d("PayH5Activity", "指定LONG_TOUCH_DATA  data = " + JSON.toJSONString(item));

                if ("1".equals(item.getIsSupport())) {
                    showMoreMenu(item);
                }
            }
        });

        // This is the page's answer to the "saveImage" call. An error value of "1" is the branch
        // that goes on to save mImage, and any other value ends with the failure toast.
        mBdwebview.registerHandler("imageInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                lg.d("PayH5Activity", "指定IMAGE_INFO_DATA  data = " + data);

                PicImageBean item = JSONObject.parseObject(data, PicImageBean.class);
                if ("1".equals(item.getError())) {
                    if (!TextUtils.isEmpty(item.getUrl())) {
                        mImage = item.getUrl();
                        doSavePermission();
                    }
                } else {
                    dismissProgressDialog();
                    showToast("保存图片失败，请稍后重试");
                }
            }
        });

        // Returning true consumes the long press, so the web view's own long-press handling does
        // not run. The page is asked through "longTouch" to describe what was pressed.
        mBdwebview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                lg.d("PayH5Activity", "mBdwebview 长按 ");

                initCallListener("longTouch", "");
                return true;
            }
        });
    }

    private doPayBean mPayItem;

    /**
     * orderSn is copied from orderId first, so the pay item echoed back to the page carries both.
     * If WeChat is not installed, status "-3" goes straight to payResultCallback and no server
     * request is made.
     */
    private void dealWxPayMethod(String data) {
        doPayBean item = JSONObject.parseObject(data, doPayBean.class);
        mPayItem = item;
        item.setOrderSn(item.getOrderId());
        if (!BaseApps.getInstance().mWxApi.isWXAppInstalled()) {
            ToastUtils.show(this, "您还未安装微信客户端");

            mPayItem.setStatus("-3");
            initCallListener("payResultCallback", new Gson().toJson(mPayItem));
            return;
        }

        doPayHttp();
    }


    private void showMoreMenu(LongTouchBean item) {
        // Built for each long-press, so its rows and actions are the pressed picture's.
        menuWindowForMore = new MoreChoicePopWindow(this, "1".equals(item.getImage()), new IH5Listener() {
            @Override
            public void onSave() {
                // Saving starts only when image is non-empty. The progress dialog opened here is
                // closed by savePic or by a failure branch.
                if (!TextUtils.isEmpty(item.getImage())) {
                    showProgressDialog("保存中……");
                    initCallListener("saveImage", "");
                }
            }

            @Override
            public void onRecognise() {
                // Opens the code URL in a new PayH5Activity with a fixed title, and leaves this
                // activity on the back stack.
                if (!TextUtils.isEmpty(item.getCodeUrl())) {
                    H5Bean bean = new H5Bean(item.getCodeUrl(), "二维码链接");
                    JumpActivityUtil.startActivityNoFinishExtra(PayH5Activity.this, PayH5Activity.class, "extraJumpH5",
                            JSON.toJSONString(bean));
                }
            }
        });

        // Anchored to the title bar's right image view and shown at bottom centre with no offset.
        menuWindowForMore.showAtLocation(getIvRight(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 200 matches nRequestCode in doSavePermission. Only the first result is checked, which is
        // READ_EXTERNAL_STORAGE given the order of that request.
        if (200 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (!TextUtils.isEmpty(mImage)) {
                    doBitmap();
                }
            } else {
                dismissProgressDialog();
                showToast("保存图片失败，请稍后重试");
            }
        }
    }

    private void doBitmap() {
        if (!TextUtils.isEmpty(mImage)) {
            // Glide loads in the background and calls the target back. The handler messages then
            // carry the outcome to savePic or to the failure toast.
            Glide.with(this)
                    .asBitmap()
                    .load(mImage)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            mBitmap = resource;

                            mHandler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            mBitmap = null;
                            mHandler.sendEmptyMessage(1);
                        }
                    });
        }
    }

    private void doSavePermission() {
        // Both storage permissions must already be granted to load at once. Otherwise both are
        // requested, and onRequestPermissionsResult continues the flow.
        boolean bPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (bPermission) {
            doBitmap();
        } else {
            /**
             * 申请存储卡读写权限
             */
            int nRequestCode = 200;
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, nRequestCode);
        }
    }


    private void savePic() {
        boolean saveSuccess;
        // From API level R the gallery write uses saveImageToGallery2, which takes no file name.
        // Below R the name is "qr_" plus the current milliseconds, for example "qr_<millis>.jpg".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            saveSuccess = FileUtils.saveImageToGallery2(PayH5Activity.this, mBitmap);
        } else {
            String fileName = "qr_" + System.currentTimeMillis() + ".jpg";
            saveSuccess = FileUtils.saveImageToGallery(PayH5Activity.this, mBitmap, fileName);
        }
        dismissProgressDialog();
        if (saveSuccess) {
            showToast("图片已保存至本地");
        } else {
            showToast("保存图片失败，请稍后重试");
        }
    }


    private void doPayHttp() {

        // Type "1" goes through doMember, and every other type, null included, goes through doPay.
        // Both take the order id and parse the reply into H5PaySettingResp. On error only a toast
        // is shown, and the page gets no payResultCallback.
        if ("1".equals(mPayItem.getType())) {
            PayH5Http.getInstance().doMember(this, mPayItem.getOrderId(), new IHttpListener() {
                @Override
                public void onSuccess(String content) {
                    H5PaySettingResp resp = JSONObject.parseObject(content, H5PaySettingResp.class);
                    doWxAppPay(resp);
                }

                @Override
                public void onError(String error) {
                    showToast(error);
                }
            });

        } else {
            PayH5Http.getInstance().doPay(this, mPayItem.getOrderId(), new IHttpListener() {
                @Override
                public void onSuccess(String content) {

                    H5PaySettingResp resp = JSONObject.parseObject(content, H5PaySettingResp.class);
                    doWxAppPay(resp);
                }

                @Override
                public void onError(String error) {
                    showToast(error);
                }
            });
        }
    }

    private void doWxAppPay(H5PaySettingResp payResp) {
        // Copies the server's signed fields one to one into PayReq. The result comes back later as
        // a WxPayBean on the RxBus.
        PayReq request = new PayReq();
        request.appId = payResp.getAppid();
        request.partnerId = payResp.getPartnerid();
        request.prepayId = payResp.getPrepayid();
        request.packageValue = payResp.getPackageValue();
        request.nonceStr = payResp.getNoncestr();
        request.timeStamp = payResp.getTimestamp();
        request.sign = payResp.getSign();
        BaseApps.getInstance().mWxApi.sendReq(request);
    }

    /**
     * 调用H5端方法，并处理其回调数据
     *
     * @param methodStr
     * @param req
     */
    private void initCallListener(String methodStr, String req) {
        // The page's reply is logged and routed to doDealCallData by method name.
        mBdwebview.callHandler(methodStr, req, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                lg.d("PayH5Activity", "指定callHandler ：" + data);
                lg.d("PayH5Activity", "指定callHandler methodStr = " + methodStr);

                doDealCallData(methodStr, data);
            }
        });
    }

    private void doDealCallData(String methodStr, String data) {
        // Only "shareResultCallback" replies are handled, and only by logging. Replies to
        // longTouch, saveImage and payResultCallback are dropped.
        switch (methodStr) {
            case "shareResultCallback":
                lg.d("PayH5Activity", "指定callHandler ：" + data);
                break;
        }
    }

    private void initView() {

        // When the user is not logged in, cookies and the cache are cleared before loading, so no
        // earlier session reaches the page.
        if (!SPUtils.getBoolean(BaseApps.getInstance(), "IS_LOGIN")) {
            CookieSyncManager.createInstance(BaseApps.getInstance());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
            mBdwebview.clearCache(true);
        }

        mBdwebview.getSettings().setDefaultTextEncodingName("UTF-8");
        mBdwebview.getSettings().setDomStorageEnabled(true);
        mBdwebview.setDefaultHandler(new DefaultHandler());
        mBdwebview.setWebViewClient(new MyWebViewClient());
        // "zennetia/android" is appended straight after the default user agent, with no space
        // between them.
        mBdwebview.getSettings().setUserAgentString(mBdwebview.getSettings()
            .getUserAgentString() + "zennetia/android");

        mBdwebview.setWebChromeClient(new WebChromeClient() {

            // These openFileChooser methods carry no @Override. The two- and three-argument
            // versions forward to this one, which does nothing.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {

            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String AcceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                lg.e("web", "title=" + title);
                setUrlBaseTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden at 100 and otherwise shown with the current value.
                if (newProgress == 100) {
                    pb.setVisibility(View.INVISIBLE);
                } else {
                    pb.setVisibility(View.VISIBLE);
                    pb.setProgress(newProgress);
                }
            }
        });

        // For content pages, tempUrl holds rich text. H5MathUtil.dealStartRichText turns it into
        // HTML, which is loaded with no base URL. Otherwise tempUrl is loaded as a URL.
        if (resp.isContent()) {

            String heml_str = H5MathUtil.dealStartRichText(tempUrl);
            mBdwebview.loadDataWithBaseURL(null, heml_str, "text/html", "utf-8", null);
        } else {
            mBdwebview.loadUrl(tempUrl);
        }
    }

    /**
     * Always returns true, so the web view never follows a link by itself. http and https URLs
     * load in this view unless they end with "apk", which go to doJumpJZ. weixin URLs open once
     * each through ACTION_VIEW, "p59zkz" goes to doJumpJZ, and other schemes load here. If
     * starting an activity throws, the URL is loaded here instead.
     */
    private boolean dealRedirection(WebView view, String url) {
        boolean flag = false;
        Uri uri = Uri.parse(url);
        Log.e("PayH5Activity", "打印Scheme: " + uri.getScheme() + "==" + url);

        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            if (url.endsWith("apk")) {
                doJumpJZ(url);

                flag = true;
            } else {
                view.loadUrl(url);
                flag = true;
            }
        } else {
            try {
                if ("weixin".equals(uri.getScheme())) {
                    // Both branches act the same when the list is empty. A URL already in
                    // mRedirectionList is skipped without notice.
                    if (mRedirectionList.size() > 0) {
                        boolean flag1 = false;
                        for (int i = 0; i < mRedirectionList.size(); i++) {
                            if (url.equals(mRedirectionList.get(i))) {
                                flag1 = true;
                            }
                        }

                        if (!flag1) {
                            mRedirectionList.add(url);
                            Log.e("PayH5Activity", "跳转");
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        }
                    } else {
                        mRedirectionList.add(url);
                        Log.e("PayH5Activity", "跳转");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                } else if ("p59zkz".equals(uri.getScheme())) {
                    Log.e("PayH5Activity", "跳转p59zkz 到九章");
                    doJumpJZ(url);
                } else {
                    view.loadUrl(url);
                }
                flag = true;
            } catch (Exception e) {
                view.loadUrl(url);
                flag = true;
            }
        }
        return flag;
    }


    /**
     * Lists the installed packages and opens url with ACTION_VIEW in a new task only when the
     * package named below is present. Otherwise a toast asks the user to install that client. Any
     * exception is logged and swallowed.
     */
    private void doJumpJZ(String url) {
        try {
            PackageManager packageManager = getPackageManager();
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
            List<String> pName = new ArrayList<String>();
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String pn = pinfo.get(i).packageName;
                    pName.add(pn.trim());
                }

                if (pName.contains("com.sousou.jiuzhang")) {
                    Log.e("PayH5Activity", "装过九章");

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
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
            Log.e("PayH5Activity", "跳转九章报错  = " + e.getLocalizedMessage());
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is handled by dealRedirection, whose return value is always true.
            return dealRedirection(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e(TAG, "WEB【onReceivedError1】" + "errorCode=" + errorCode + "， description=" + description);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            Log.e(TAG, "WEB【onReceivedHttpError】" + "getStatusCode=" + errorResponse.getStatusCode());
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.e(TAG, "WEB【onReceivedError2】" + "getErrorCode=" + error.getErrorCode());
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e(TAG, "WEB【onPageStarted】");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e(TAG, "WEB【onPageFinished】" + " " + url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);

            // Cancels the load on any SSL error, so a page with a certificate problem is never
            // shown.
            handler.cancel();
        }
    }

    /**
     * Empty titles and titles containing "blank", such as "about:blank", are ignored, and the
     * current title stays.
     */
    private void setUrlBaseTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            if (!title.contains("blank")) {
                setBaseTitleContent(title);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing ends the RxBus pay listener, so a pay result that arrives later is not
        // forwarded to the page.
        if (null != compositeDisposable) {
            if (!compositeDisposable.isDisposed()) {
                compositeDisposable.dispose();
            }
        }
    }

    @Override
    protected int getContentResId() {
        // This layout must supply the pb progress bar and the mbd BridgeWebView bound above.
        return R.layout.fragment_webview;
    }

    @Override
    public boolean showBaseTitle() {
        return true;
    }
}
