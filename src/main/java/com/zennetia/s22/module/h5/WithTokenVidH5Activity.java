/*
 * Activity that reads an H5Bean from the launching intent as JSON, then shows its URL in a
 * bridge-enabled WebView with the bean's title in the title bar. initEvent fixes the order: parse
 * the extra, register native handlers, configure and load the page, then set the title. The page
 * can call two handlers: one answers token requests with a Gson-serialized TokenBean, and the
 * other moves on to GainCenterActivity. The URL lives in tempUrl, which initEvent writes once and
 * initView reads.
 */
package com.zennetia.s22.module.h5;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.zennetia.s22.R;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.module.h5.base.H5Constants;
import com.zennetia.s22.module.h5.entity.TokenBean;
import com.zennetia.s22.module.h5.entity.TokenVidBean;
import com.zennetia.s22.module.task.GainCenterActivity;
import com.zennetia.s22.ui.base.BaseActivity;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.lg;

public class WithTokenVidH5Activity extends BaseActivity {


    private int mLookingVideoIndex;
    /**
     * Starts empty and is set from the intent extra before initView passes it to loadUrl.
     */
    private String tempUrl = "";
    @BindView(R.id.mbd)
    BridgeWebView mBdwebview;

    @Override
    public boolean showBaseTitle() {
        return true;
    }

    @Override
    protected void initEvent() {
        H5Bean h5Bean = JSONObject.parseObject(getIntent().getStringExtra(H5Constants.EXTRA_JUMP_H5), H5Bean.class);
        tempUrl = h5Bean.getUrl();
        lg.e("WithTokenH5Activity", "tempUrl = " + tempUrl);
        // Handlers are registered before initView because initView ends by loading the page, and
        // script on that page may call them as soon as it runs.
        initListener();
        initView();
        setBaseTitleContent(h5Bean.getTitle());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initListener() {

        //在加载url前注册供h5调用的方法
        //完成token传递
        mBdwebview.registerHandler(H5Constants.WITHDRAWAL_USER_TOKEN, new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                //传递token
                TokenBean temp = new TokenBean();
                // The reply is a fresh TokenBean turned into JSON; the incoming data is not read.
                function.onCallBack(new Gson().toJson(temp));
                lg.d("WithdrawalH5Activity", "指定registerHandler1 temp =" + new Gson().toJson(new TokenVidBean()));
            }
        });

        //注册回退补点
        mBdwebview.registerHandler(H5Constants.WITHDRAWAL_RETROACTIVE, new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Hands off to GainCenterActivity through JumpActivityUtil.startActivityFinish;
                // function is not called, so the page receives no reply for this call.
                JumpActivityUtil.startActivityFinish(WithTokenVidH5Activity.this, GainCenterActivity.class);
            }
        });

    }


    @Override
    protected int getContentResId() {
        return R.layout.fragment_webview;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 基本webview设置
     */
    private void initView() {
        //设置默认编码UTF-8
        mBdwebview.getSettings().setDefaultTextEncodingName("UTF-8");
        //启用DOM存储
        mBdwebview.getSettings().setDomStorageEnabled(true);
        // DefaultHandler receives bridge messages sent without a handler name.
        mBdwebview.setDefaultHandler(new DefaultHandler());

        // The marker is appended with no separator, so a page checking for it should search for
        // the substring rather than a space-delimited token.
        String userAgent = mBdwebview.getSettings().getUserAgentString();
        //UA 末尾追加固定标识
        mBdwebview.getSettings().setUserAgentString(userAgent + "demoapp/android");
        lg.d("Withd", "ua1 =" + mBdwebview.getSettings().getUserAgentString());


        // The two- and three-argument openFileChooser forms both forward to the one-argument form,
        // whose body is empty, so a file input on the page gets no chooser from this client.
        WebChromeClient wvcc = new WebChromeClient() {
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
                openFileChooser(uploadMsg);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType,
                                        String capture) {
                openFileChooser(uploadMsg);
            }
        };
        mBdwebview.setWebChromeClient(wvcc);

        // Loading last means the encoding, DOM storage, user agent and chrome client are all in
        // place for the first request.
        mBdwebview.loadUrl(tempUrl);

    }

}
