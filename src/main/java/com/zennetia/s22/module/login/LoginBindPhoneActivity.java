/*
 * Finishes a login by attaching a phone number. The user enters a phone, requests an SMS code and
 * submits, and the login request received as JSON in the "loginInfo" extra is sent again with the
 * phone and code added. Send-code clicks start a countdown whose ticks reach the UI through
 * mBindHandler, and isClose stops any posting after onDestroy. A successful login either saves the
 * session at once or first opens ChooseBrandActivity (request 1001), in which case the chosen
 * brand is written to the profile and the session is saved only if that update succeeds.
 */
package com.zennetia.s22.module.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.constants.BaseConstants;
import com.zennetia.s22.entity.rx.HeadlinesRefreshBean;
import com.zennetia.s22.http.bean.entity.BindPhoneReq;
import com.zennetia.s22.http.bean.entity.EditUserInfoReq;
import com.zennetia.s22.http.bean.entity.LoginReq;
import com.zennetia.s22.http.bean.entity.LoginResp;
import com.zennetia.s22.http.bean.entity.item.ChooseBrandItem;
import com.zennetia.s22.http.bean.entity.item.TokenVidItem;
import com.zennetia.s22.http.bean.net.LoginHttp;
import com.zennetia.s22.http.bean.net.UserInfoHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.listener.IOnCountDownTimerListener;
import com.zennetia.s22.module.brand.ChooseBrandActivity;
import com.zennetia.s22.ui.base.BaseActivity;
import com.zennetia.s22.um.statistics.UMstatisticsManager;
import com.zennetia.s22.util.base.CodeCountDownTimerUtil;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.MobileValidUtil;
import com.zennetia.s22.util.base.RxBus;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.lg;

public class LoginBindPhoneActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.ll_back)
    LinearLayout llBack;

    @BindView(R.id.ll_phone)
    LinearLayout llPhone;

    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.ll_clear)
    LinearLayout llClear;

    @BindView(R.id.ll_code)
    LinearLayout llCode;

    @BindView(R.id.ll_wx_get_code)
    LinearLayout llWxGetCode;


    @BindView(R.id.et_code)
    EditText etCode;

    @BindView(R.id.btn)
    Button btn;

    @BindView(R.id.tv_get_bind_wx_code_phone)
    TextView tvGetCodeBind;

    /**
     * Trimmed copies of the two inputs, refreshed by refreshEtText() before every check or
     * request.
     */
    private String etPhoneStr, etCodeStr;
    /**
     * Login request taken from the intent; onClick writes the phone and code into it, so it must
     * be non-null before a submit.
     */
    private LoginReq mReq;
    /**
     * Last login response and its user info, kept for the brand step in onActivityResult.
     */
    private LoginResp mResp;
    private LoginResp.UserInfoDTO mUserInfo;
    private boolean isCheck = false;
    private boolean isShowPassword = false;
    private CodeCountDownTimerUtil mCodeBindTimer;
    private boolean isCode;

    /**
     * Created while the activity is constructed, so it handles messages on the main thread's
     * looper; what 3 shows a tick and disables resending, and what 4 restores the resend label and
     * enables it again.
     */
    private Handler mBindHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    // The tick value arrives as a string and is shown unchanged in front of the
                    // seconds label.
                    String time = (String) msg.obj;
                    tvGetCodeBind.setText(time + " 秒");
                    tvGetCodeBind.setTextColor(getResources().getColor(R.color.c_999999));
                    llWxGetCode.setEnabled(false);
                    break;
                case 4:
                    tvGetCodeBind.setText("重新获取");
                    tvGetCodeBind.setTextColor(getResources().getColor(R.color.c_0079FF));
                    llWxGetCode.setEnabled(true);
                    break;
            }
        }
    };
    /**
     * Raised in onDestroy before mBindHandler is set to null, so a late timer callback checks it
     * and never reaches the null handler.
     */
    private boolean isClose = false;

    @Override
    protected int getContentResId() {
        return R.layout.activity_login_wx_bind_phone;
    }

    @Override
    protected void initEvent() {
        initIntent();
        initListener();
        initTimer();
        // Reset after the timer is set up so that its callbacks post from the first tick.
        isClose = false;
    }

    private void initIntent() {
        mReq = JSONObject.parseObject(getIntent().getStringExtra("loginInfo"),LoginReq.class);
    }

    @Override
    public boolean showBaseTitle() {
        return false;
    }


    private void initTimer() {
        mCodeBindTimer = CodeCountDownTimerUtil.getInstance(new IOnCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                lg.e(TAG, "onTick ");
                if (!isClose) {
                    Message message = new Message();
                    message.what = 3;
                    message.obj = String.valueOf(millisUntilFinished);
                    mBindHandler.sendMessage(message);
                }
            }

            @Override
            public void onFinish() {
                lg.e(TAG, "onFinish ");
                if (!isClose) {
                    mBindHandler.sendEmptyMessage(4);
                }
            }
        });
    }

    private void initListener() {
        llBack.setOnClickListener(this);
        llClear.setOnClickListener(this);
        llWxGetCode.setOnClickListener(this);
        btn.setOnClickListener(this);

        etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        // Phone keyboard and an 11-character cap; the number's format is checked separately by
        // MobileValidUtil.
        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        // One watcher serves both fields, so an edit in either one re-runs the whole form check.
        etPhone.addTextChangedListener(this);

        etCode.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.btn) {
            // The timer is cancelled only once all fields pass, so a rejected submit leaves the
            // countdown running; cancelling skips onFinish, so the resend label is reset by hand.
            if (isValid(true)) {
                mCodeBindTimer.cancelCodeTimer();
                if (!llWxGetCode.isEnabled()) {
                    mBindHandler.sendEmptyMessage(4);
                }
                BindPhoneReq req = new BindPhoneReq(etPhoneStr, etCodeStr);
                // Only mReq is sent to the server, so the phone and code are copied into it before
                // the login call.
                mReq.setTel(etPhoneStr);
                mReq.setCode(etCodeStr);
                doBindLoginHttp();
            }
        } else if (i == R.id.ll_back) {
            finish();
        } else if (i == R.id.ll_clear) {
            etPhone.setText("");
            llClear.setVisibility(View.GONE);
        } else if(i == R.id.ll_wx_get_code){
            // The phone is read fresh; the code field does not have to be filled to request a
            // code.
            refreshEtText();
            if (!TextUtils.isEmpty(etPhoneStr) && MobileValidUtil.isChinaPhoneLegal(etPhoneStr)) {
                // The countdown starts before any response arrives, so a failed request still
                // locks resending until the countdown ends.
                mCodeBindTimer.startCodeTimer();
                doCodeHttp(etPhoneStr);
            } else {
                showToast("请输入正确的手机号");
            }
        }
    }


    private void doBindLoginHttp(){
        LoginHttp.getInstance().doLogin(this, mReq, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                // The whole response is kept because the brand step later needs its token and user
                // info.
                mResp = JSONObject.parseObject(msg,LoginResp.class);
                mUserInfo = mResp.getUserInfo();
                // When brand_choose is 1 the session is not saved yet; saving waits until the
                // chosen brand has been stored.
                if (1 == mResp.getBrand_choose()) {
                    //跳转选择品牌
                    JumpActivityUtil.startActivityForResult(LoginBindPhoneActivity.this, ChooseBrandActivity.class,
                            "tokenVid", JSON.toJSONString(new TokenVidItem(mResp.getToken(), String.valueOf(mResp.getVid()))),
                            1001);
                } else {
                    // Any other value saves the session immediately and leaves through goResult.
                    saveLoginData();
                    JumpActivityUtil.goResult(LoginBindPhoneActivity.this);
                }
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1001 is handled; any other result leaves the stored
        // session data untouched.
        if (1001 == requestCode && RESULT_OK == resultCode) {
            if (data != null) {
                String brandItem = data.getStringExtra("brandItem");
                if (!TextUtils.isEmpty(brandItem)){
                    ChooseBrandItem item = JSONObject.parseObject(brandItem, ChooseBrandItem.class);
                    // If the response carried no user info, nothing is sent and no session is
                    // saved.
                    if (mUserInfo != null) {
                        // The update combines the login token, the chosen brand's id and name, and
                        // the name, picture and contact fields from the login response.
                        EditUserInfoReq req = new EditUserInfoReq();
                        req.setToken(mResp.getToken());
                        req.setBid(String.valueOf(item.getId()));
                        req.setUpic(mUserInfo.getUpic());
                        req.setWechat(mUserInfo.getShow_wechat());
                        req.setTel(mUserInfo.getShow_tel());
                        req.setTitle(item.getName());
                        req.setName(mUserInfo.getName());
                        doUpdateUserInfoHttp(req);
                    }
                }else {
                    //未选择品牌直接退出
                    BaseConstants.logoutClearSp();
                }
            }else {
                //未选择品牌直接退出
                BaseConstants.logoutClearSp();
            }
        }
    }

    //请求修改用户信息
    private void doUpdateUserInfoHttp(EditUserInfoReq req) {
        UserInfoHttp.getInstance().doSaveUserInfo(this, req, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                //记录登录数据
                saveLoginData();
                JumpActivityUtil.goResult(LoginBindPhoneActivity.this);
            }

            @Override
            public void onError(String msg) {
                // A failed update clears stored session data, the same as the paths where no brand
                // was chosen.
                BaseConstants.logoutClearSp();
                showToast(msg);
            }
        });
    }

    /**
     * Persists the session keys, then signals listeners. BID and UID use the same getUserInfo()
     * null check as LOGIN_NAME.
     */
    private void saveLoginData() {
        SPUtils.put(BaseApps.getInstance(), "TOKEN", mResp.getToken());
        if (mResp.getUserInfo() != null) {
            SPUtils.put(BaseApps.getInstance(), "LOGIN_NAME", mResp.getUserInfo().getName());
        }
        SPUtils.put(BaseApps.getInstance(), "VID", String.valueOf(mResp.getVid()));
        if (mResp.getUserInfo() != null) {
            SPUtils.put(BaseApps.getInstance(), "BID", String.valueOf(mResp.getUserInfo().getBid()));
            SPUtils.put(BaseApps.getInstance(), "UID", String.valueOf(mResp.getUserInfo().getMid()));
        }
        // The login flag is written after the token and ids, and the refresh event is posted only
        // after all keys are written.
        SPUtils.putBoolean(BaseApps.getInstance(), "IS_LOGIN", true);
        //上传统计信息
        UMstatisticsManager.onProfileSignIn(mResp.getToken());
        RxBus.getInstance().post(new HeadlinesRefreshBean(1));
    }


    private void doCodeHttp(String phone) {
        // Both outcomes only show the server's message, and the countdown is not stopped on error.
        LoginHttp.getInstance().doCode(this, phone, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                showToast(msg);
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }


    /**
     * Checks run in this order: phone empty, phone format, code empty; the first failure decides
     * both the result and the optional toast. For example, an empty phone with the code filled
     * returns false at the first check. afterTextChanged passes false so that the check on each
     * edit stays silent.
     */
    private boolean isValid(boolean showToast) {
        refreshEtText();
        if (TextUtils.isEmpty(etPhoneStr)) {
            if (showToast) {
                showToast("请输入手机号码");
            }
            return false;
        }
        if (!MobileValidUtil.isChinaPhoneLegal(etPhoneStr)) {
            if (showToast) {
                showToast("请输入正确的手机号");
            }
            return false;
        }

        if (TextUtils.isEmpty(etCodeStr)) {
            if (showToast) {
                showToast("请输入验证码");
            }
            return false;
        }
        return true;
    }

    private void refreshEtText() {
        // Trimming makes input that is only whitespace count as empty.
        etPhoneStr = etPhone.getText().toString().trim();
        etCodeStr = etCode.getText().toString().trim();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, and setting the fields to null releases the handler and
        // timer along with the activity.
        mCodeBindTimer.cancelCodeTimer();
        isClose = true;
        mBindHandler = null;
        mCodeBindTimer = null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An invalid form only changes the button's look; clicks still go through isValid(true).
        if (isValid(false)) {
            // isValid passed, so the phone is non-empty here and the clear button is made visible;
            // only the ll_clear click hides it again.
            if (TextUtils.isEmpty(etPhoneStr)) {
                llClear.setVisibility(View.GONE);
            } else {
                llClear.setVisibility(View.VISIBLE);
            }
            btn.setBackgroundResource(R.drawable.gradient_radius25dp_red_press);
        } else {
            btn.setBackgroundResource(R.drawable.gradient_radius25dp_red_unpress);
        }
    }
}
