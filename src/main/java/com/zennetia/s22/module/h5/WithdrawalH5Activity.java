/*
 * Activity that loads a URL from an intent-supplied H5Bean into a bridge WebView and answers three
 * page calls: a pay call, a token request and a go-back. initEvent parses the extra, registers
 * handlers, configures and loads the page, then sets the title. The go-back handler closes the
 * screen and posts a HeadlinesRefreshBean on RxBus so other listeners can react. Helpers for
 * calling into the page pass the page's reply, with the method name, to doDealCallData.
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
import com.zennetia.s22.entity.rx.HeadlinesRefreshBean;
import com.zennetia.s22.module.h5.base.H5Constants;
import com.zennetia.s22.module.h5.entity.TokenBean;
import com.zennetia.s22.module.h5.entity.TokenVidBean;
import com.zennetia.s22.ui.base.BaseActivity;
import com.zennetia.s22.util.base.RxBus;
import com.zennetia.s22.util.base.lg;

public class WithdrawalH5Activity extends BaseActivity {


    private int mLookingVideoIndex;
    /**
     * Set from the H5Bean in initEvent and loaded at the end of initView.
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
        lg.e("WithdrawalH5Activity", "tempUrl = " + tempUrl);
        // Registration comes before initView, which loads the page, so the handlers exist before
        // page script can call them.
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
        mBdwebview.registerHandler(H5Constants.PAY_WX, new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // data is only logged; the reply does not depend on it.
                lg.d("WithdrawalH5Activity", "指定PAY_WX  data = " + data);
                TokenVidBean temp = new TokenVidBean();
                // Replies with a new TokenVidBean as JSON, not a TokenBean.
                function.onCallBack(new Gson().toJson(temp));
                lg.d("WithdrawalH5Activity", "指定registerHandler1 temp =" + new Gson().toJson(new TokenVidBean()));
            }
        });

        mBdwebview.registerHandler(H5Constants.WITHDRAWAL_USER_TOKEN, new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                TokenBean temp = new TokenBean();
                // Same token reply as the other H5 screens: a fresh TokenBean serialized by Gson,
                // with the request data unread.
                function.onCallBack(new Gson().toJson(temp));
                lg.d("WithdrawalH5Activity", "指定registerHandler1 temp =" + new Gson().toJson(new TokenBean()));
            }
        });


        mBdwebview.registerHandler(H5Constants.WITHDRAWAL_GO_BACK, new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Answers with an empty string before closing, so the page's callback still fires.
                function.onCallBack("");
                lg.d("WithdrawalH5Activity", "指定registerHandler1 temp =");
                finish();
                // finish() does not end this method, so the event is still posted after it; the
                // value 7 goes to HeadlinesRefreshBean as-is.
                RxBus.getInstance().post(new HeadlinesRefreshBean(7));
            }
        });


    }


    //只需要 方法注册监听一次
    private void initRegisterListener(String methodStr) {
        // Registers a handler that only logs data and methodStr; function is not called, so the
        // page gets no reply.
        mBdwebview.registerHandler(methodStr, new BridgeHandler() {


            @Override
            public void handler(String data, CallBackFunction function) {
                lg.d("WithdrawalH5Activity", "指定registerHandler \uFF1A" + data);
                lg.d("WithdrawalH5Activity", "指定registerHandler methodStr = " + methodStr);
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
     * 处理 callHandler 返回的数据
     *
     * @param methodStr
     * @param data
     */
    private void doDealCallData(String methodStr, String data) {

    }

    /**
     * 调用 H5 端方法，并处理返回数据
     *
     * @param methodStr
     * @param req
     */
    private void initCallListener(String methodStr, String req) {

        // Sends req to the page handler named methodStr; when the page answers, its reply and the
        // same methodStr go to doDealCallData.
        mBdwebview.callHandler(methodStr, req, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                lg.d("WithdrawalH5Activity", "指定callHandler ：" + data);
                lg.d("WithdrawalH5Activity", "指定callHandler methodStr = " + methodStr);
                doDealCallData(methodStr, data);

            }

        });
    }

    /**
     * 用户授权后处理
     *
     * @param authorizationCode
     */
    private void refreshAuthResult(int authorizationCode) {

    }

    private void refreshJS() {

    }

    /**
     * Js方法的调用回调
     *
     * @param isSuccess
     */
    private void lookFinishJS(boolean isSuccess) {

    }

    /**
     * 基本webview设置
     */
    private void initView() {
        //设置默认编码UTF-8
        mBdwebview.getSettings().setDefaultTextEncodingName("UTF-8");
        //启用DOM存储
        mBdwebview.getSettings().setDomStorageEnabled(true);
        // Messages from the page that carry no handler name go to DefaultHandler.
        mBdwebview.setDefaultHandler(new DefaultHandler());

        // The marker is appended directly to the existing user agent with no space between them.
        String userAgent = mBdwebview.getSettings().getUserAgentString();
        //UA 末尾追加固定标识
        mBdwebview.getSettings().setUserAgentString(userAgent + "demoapp/android");
        lg.d("Withd", "ua1 =" + mBdwebview.getSettings().getUserAgentString());


        // Every openFileChooser form ends in the empty one-argument version, so file inputs get no
        // chooser from this client.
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

        // The load comes last so all settings and the chrome client apply to the first request.
        mBdwebview.loadUrl(tempUrl);

    }


}
