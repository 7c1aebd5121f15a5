/*
 * Runs a login screen that signs a user in with a phone number plus SMS code, a phone number plus
 * password, or WeChat authorization, each sent as a LoginReq through LoginHttp. isCode chooses
 * between the two phone forms, and every check reads trimmed snapshots of the fields that
 * refreshEtText writes. A successful response is kept in mResp and mUserInfo. From there the
 * screen either stores the session at once, opens brand selection (request 1001), or opens phone
 * binding (request 1002), and onActivityResult finishes whichever flow was started. A resend
 * countdown reports each tick through mHandler, which updates the resend label on the thread that
 * created it, and isClose stops those updates once the activity is destroyed.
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
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.constants.BaseConstants;
import com.zennetia.s22.entity.H5Bean;
import com.zennetia.s22.entity.rx.HeadlinesRefreshBean;
import com.zennetia.s22.entity.rx.WxCodeBean;
import com.zennetia.s22.http.bean.entity.EditUserInfoReq;
import com.zennetia.s22.http.bean.entity.LoginReq;
import com.zennetia.s22.http.bean.entity.LoginResp;
import com.zennetia.s22.http.bean.entity.item.ChooseBrandItem;
import com.zennetia.s22.http.bean.entity.item.TokenVidItem;
import com.zennetia.s22.http.bean.net.LoginHttp;
import com.zennetia.s22.http.bean.net.UserInfoHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.listener.IOnCountDownTimerListener;
import com.zennetia.s22.listener.IOnJgLoginListener;
import com.zennetia.s22.module.brand.ChooseBrandActivity;
import com.zennetia.s22.module.h5.PureH5Activity;
import com.zennetia.s22.module.h5.base.H5Constants;
import com.zennetia.s22.um.statistics.UMstatisticsManager;
import com.zennetia.s22.util.JgLoginUtil;
import com.zennetia.s22.util.base.CodeCountDownTimerUtil;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.KeyboardUtil;
import com.zennetia.s22.util.base.MobileValidUtil;
import com.zennetia.s22.util.base.PermissionUtil;
import com.zennetia.s22.util.base.RxBus;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.lg;

/**
 * The activity registers itself as the TextWatcher of all three input fields, so any edit re-runs
 * the silent form check and restyles the login button. Every click goes through onClick, which
 * passes the click to the base class first and then handles it here.
 */
public class LoginActivity extends WxLoginBaseActivity implements TextWatcher {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn)
    Button btn;
    @BindView(R.id.tv_user_deal)
    TextView tvUserDeal;
    @BindView(R.id.tv_privacy_policy)
    TextView tvPrivacyPolicy;
    @BindView(R.id.cb)
    CheckBox cb;
    /**
     * Mirrors the agreement checkbox and is written only by its change listener. isValid reads it
     * to gate phone login, and onClick reads it to gate WeChat login.
     */
    private boolean isCheck = false;
    @BindView(R.id.ll_clear)
    LinearLayout llClear;
    @BindView(R.id.ll_code)
    LinearLayout llCode;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.ll_get_code)
    LinearLayout llGetCode;
    @BindView(R.id.tv_get_code_login_again)
    TextView tvGetCodeAgain;

    @BindView(R.id.ll_psw)
    LinearLayout llPsw;
    @BindView(R.id.et_psw)
    EditText etPsw;
    @BindView(R.id.ll_show)
    LinearLayout llShow;
    @BindView(R.id.iv_show)
    ImageView ivShow;
    @BindView(R.id.tv_forget)
    TextView tvForget;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.ll_type_code)
    LinearLayout llTypeCode;
    @BindView(R.id.ll_type_account)
    LinearLayout llTypeAccount;
    @BindView(R.id.ll_type_jg)
    LinearLayout llTypeJg;
    @BindView(R.id.ll_type_wx)
    LinearLayout llTypeWx;

    /**
     * Trimmed copies of the phone, code and password fields, refreshed only by refreshEtText. The
     * login request and the clear-button logic read them after isValid has refreshed them.
     */
    private String etPhoneStr;
    private String etCodeStr;
    private String etPswStr;

    /**
     * True selects SMS-code mode and false selects password mode. It is set only by the two
     * mode-switch clicks, and startup clicks code mode, so the screen opens in SMS mode.
     */
    private boolean isCode;
    private boolean isShowPassword = false;
    /**
     * Keeps the latest login response so that brand selection, handled later in onActivityResult,
     * can reuse its profile fields and token.
     */
    private LoginResp.UserInfoDTO mUserInfo;
    /**
     * Read by saveLoginData for the token and vid, so it must be set by a successful login before
     * any save happens.
     */
    private LoginResp mResp;
    private String mWxcode;
    /**
     * Created in initTimer and set to null in onDestroy, so it exists only between those two
     * points.
     */
    private CodeCountDownTimerUtil mCodeTimer;
    //邀请码
    private String mInviteCode;

    /**
     * A no-argument Handler binds to the looper of the thread that builds it, here the activity's
     * own thread. Timer callbacks post to it so that label changes run there. Message 0 carries
     * the remaining time as a String, and message 1 restores the resend label.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String secondsLeft = (String) msg.obj;
                    // A tick whose time is 42 arrives as "42" and is shown as "42 秒" in grey.
                    tvGetCodeAgain.setText(secondsLeft + " 秒");
                    tvGetCodeAgain.setTextColor(getResources().getColor(R.color.c_999999));
                    // Disabling the resend row during the countdown blocks a second code request
                    // until message 1 re-enables it.
                    llGetCode.setEnabled(false);
                    break;
                case 1:
                    tvGetCodeAgain.setText("重新获取");
                    tvGetCodeAgain.setTextColor(getResources().getColor(R.color.c_0079FF));
                    llGetCode.setEnabled(true);
                    break;
            }
        }
    };
    /**
     * True from the first tick until onFinish. The login and WeChat paths read it to decide
     * whether the label needs a manual reset after they cancel the timer.
     */
    private boolean isShowTimer = false;
    /**
     * Set in onDestroy and cleared in initEvent. Timer callbacks check it so they stop posting
     * once mHandler has been set to null.
     */
    private boolean isClose = false;

    @Override
    public boolean showBaseTitle() {
        return false;
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initEvent() {
        // Listeners must exist before initCheckStatus runs, because its performClick is handled by
        // onClick, and the field resets that click causes reach the TextWatcher.
        initListener();
        initCheckStatus();
        initTimer();
        isClose = false;

        // The invite code arrives asynchronously, so a login sent before the callback carries a
        // null ym_code.
        getInviteCode();
    }

    private void getInviteCode() {
        // The install data's custom string is parsed as JSON, and its invite_code value is kept
        // only when it is non-empty. Empty data or a missing key leaves mInviteCode as it was.
        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
//获取后台配置的渠道标识
                appData.getChannel();
//获取自定义数据
                String bindData = appData.getData();
                lg.e("OpenInstall", bindData);
                if (!TextUtils.isEmpty(bindData)) {
                    JSONObject jsonObject = JSON.parseObject(bindData);
                    String code = jsonObject.getString("invite_code");
                    if (!TextUtils.isEmpty(code)) {
                        mInviteCode = code;
                    }
                }
            }
        });
    }

    private void initTimer() {
        // Both callbacks only post messages and never touch views directly. onTick marks the
        // countdown as showing even after close, while onFinish clears the flag only while the
        // screen is open.
        mCodeTimer = CodeCountDownTimerUtil.getInstance(new IOnCountDownTimerListener() {
            @Override
            public void onTick(long time) {
                lg.e(TAG, "onTick ");
                isShowTimer = true;
                if (!isClose) {
                    Message message = new Message();
                    message.what = 0;
                    message.obj = String.valueOf(time);
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onFinish() {
                lg.e(TAG, "onFinish ");
                if (!isClose) {
                    isShowTimer = false;
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    private void initListener() {
        llBack.setOnClickListener(this);
        llClear.setOnClickListener(this);
        llGetCode.setOnClickListener(this);
        llShow.setOnClickListener(this);
        btn.setOnClickListener(this);
        tvForget.setOnClickListener(this);

        // The phone field uses the phone keypad and is capped at 11 characters before
        // isChinaPhoneLegal checks the number.
        etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        etPhone.addTextChangedListener(this);
        etCode.addTextChangedListener(this);
        etPsw.addTextChangedListener(this);

        // With this 16-character cap and the 8-character minimum in isValid, a password of 8 to 16
        // characters passes.
        etPsw.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        etPsw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

        llTypeCode.setOnClickListener(this);
        llTypeJg.setOnClickListener(this);
        llTypeWx.setOnClickListener(this);
        llTypeAccount.setOnClickListener(this);

        tvUserDeal.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        // The button takes the pressed style only when the box becomes ticked and the rest of the
        // form already passes the silent check. Unticking always restores the unpressed style.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheck = isChecked;
                if (isCheck) {
                    if (isValid(false)) {
                        btn.setBackgroundResource(R.drawable.gradient_radius25dp_red_press);
                    } else {
                        btn.setBackgroundResource(R.drawable.gradient_radius25dp_red_unpress);
                    }
                } else {
                    btn.setBackgroundResource(R.drawable.gradient_radius25dp_red_unpress);
                }
            }
        });
    }

    private void initCheckStatus() {
        // The WeChat button is decided before the mode click so that its visibility is already set
        // when the form first shows.
        preWx();

        // Going through onClick sets isCode to true and lays out the SMS fields in the same way a
        // user tap would.
        llTypeCode.performClick();

        llTypeJg.setVisibility(View.GONE);

        // Matches isShowPassword starting as false, so the first eye tap reveals the text.
        etPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    private void preWx() {
        // Shows the WeChat button only when the WeChat app is installed, and runs the base class's
        // initWxRx only in that case.
        if (!BaseApps.getInstance().mWxApi.isWXAppInstalled()) {
            llTypeWx.setVisibility(View.GONE);
        } else {
            initWxRx();
            lg.d("WXEntryActivity", "initWxRx：");
            llTypeWx.setVisibility(View.VISIBLE);
        }
    }

    private void preLoginJG() {
        // Asks for phone-state permission and then checks the network. Only when both succeed is
        // the one-tap button shown and pre-login started. Either failure falls back to SMS mode
        // through a code-mode click.
        PermissionUtil.readPhone(this, new IHttpListener() {
            @Override
            public void onSuccess(String msg) {
                JgLoginUtil.hasNet(LoginActivity.this, new IHttpListener() {
                    @Override
                    public void onSuccess(String msg) {
                        llTypeJg.setVisibility(View.VISIBLE);
                        JgLoginUtil.preLoginDirectly(LoginActivity.this);
                    }

                    @Override
                    public void onError(String msg) {
                        llTypeJg.setVisibility(View.GONE);
                        llTypeCode.performClick();
                    }
                });
            }

            @Override
            public void onError(String msg) {
                llTypeCode.performClick();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn:
                // Hides the keyboard before validation, so any toast it raises is not covered.
                KeyboardUtil.hintKeyBoard(this);
                if (isValid(true)) {
                    // Stopping the resend countdown before the request does not go through
                    // onFinish, so the resend label is reset by hand.
                    mCodeTimer.cancelCodeTimer();
                    if (isShowTimer) {
                        mHandler.sendEmptyMessage(1);
                    }
                    // Reads the field snapshots that isValid refreshed a moment before.
                    doLoginHttp();
                }
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_clear:
                etPhone.setText("");
                llClear.setVisibility(View.GONE);
                break;
            case R.id.ll_get_code:
                // This path does not go through isValid, so the snapshots are refreshed here
                // before the number is checked.
                refreshEtText();
                if (TextUtils.isEmpty(etPhoneStr)
                        || !MobileValidUtil.isChinaPhoneLegal(etPhoneStr)) {
                    showToast("请输入正确的手机号");
                } else {
                    // The countdown starts as soon as the number passes the check, before the code
                    // request is sent.
                    mCodeTimer.startCodeTimer();

                    doCodeHttp(etPhoneStr);
                }
                break;
            case R.id.ll_show:
                openOrClosePsw();
                break;
            case R.id.ll_type_code:
                // Switching mode also clears all three fields through showCodeOrAccountView.
                isCode = true;
                showCodeOrAccountView(isCode);
                break;
            case R.id.ll_type_account:
                isCode = false;
                showCodeOrAccountView(isCode);
                break;
            case R.id.ll_type_jg:
                jgLogin();
                break;
            case R.id.ll_type_wx:
                // WeChat login skips isValid, so the agreement checkbox is checked here on its
                // own.
                if (!isCheck) {
                    showToast("请先勾选隐私协议");
                    break;
                }

                // Uses the same manual label reset as the login button, because cancelling the
                // timer does not reach onFinish.
                if (isShowTimer) {
                    mCodeTimer.cancelCodeTimer();
                    mHandler.sendEmptyMessage(1);
                }

                wxLogin();
                break;
            case R.id.tv_user_deal:
                // The agreement page opens as an H5Bean serialized under extraJumpH5, and this
                // screen stays open underneath it.
                JumpActivityUtil.startActivityNoFinishExtra(this, PureH5Activity.class
                        , "extraJumpH5"
                        , JSON.toJSONString(new H5Bean(H5Constants.EXTRA_REGISTER, "用户协议")));
                break;
            case R.id.tv_privacy_policy:
                JumpActivityUtil.startActivityNoFinishExtra(this, PureH5Activity.class
                        , "extraJumpH5"
                        , JSON.toJSONString(new H5Bean(H5Constants.EXTRA_YINSI, "隐私政策")));
                break;
            case R.id.tv_forget:
                JumpActivityUtil.startActivityNoFinish(this, LoginForgetPswActivity.class);
                break;
            default:
                break;
        }
    }

    private void doLoginHttp() {
        LoginReq req = new LoginReq();
        req.setType(isCode ? "sms" : "account");
        if (isCode) {
            req.setType("0");
            req.setMethod("0");
            // SMS mode sends type and method "0" with the number and code. Password mode sends "1"
            // with the number and password.
            req.setTel(etPhoneStr);
            req.setCode(etCodeStr);
        } else {
            req.setType("1");
            req.setMethod("1");
            req.setTel(etPhoneStr);
            req.setPassword(etPswStr);
        }
        req.setYm_code(mInviteCode);
        showProgressDialog();
        // When brand_choose is 1, nothing is stored yet. The token and vid go to brand selection
        // under request 1001, and the session is saved only after that flow succeeds. Any other
        // value saves the session and closes the screen.
        LoginHttp.getInstance().doLogin(this, req, new IHttpListener() {
            @Override
            public void onSuccess(String resp) {
                dismissProgressDialog();
                mResp = JSONObject.parseObject(resp, LoginResp.class);
                mUserInfo = mResp.getUserInfo();
                if (mResp.getBrand_choose() == 1) {
                    JumpActivityUtil.startActivityForResult(LoginActivity.this, ChooseBrandActivity.class, "tokenVid"
                            , JSON.toJSONString(new TokenVidItem(mResp.getToken(), String.valueOf(mResp.getVid())))
                            , 1001);
                } else {
                    saveLoginData();
                    finish();
                }
            }

            @Override
            public void onError(String msg) {
                dismissProgressDialog();
                showToast(msg);
            }
        });
    }

    /**
     * Writes the session to shared preferences through SPUtils. The token and vid are always
     * written, while the name, brand, user id and avatar are written only when the response
     * carries user info.
     */
    private void saveLoginData() {
        SPUtils.put(BaseApps.getInstance(), "TOKEN", mResp.getToken());
        if (mResp.getUserInfo() != null) {
            SPUtils.put(BaseApps.getInstance(), "LOGIN_NAME", mResp.getUserInfo().getName());
        }
        SPUtils.put(BaseApps.getInstance(), "VID", String.valueOf(mResp.getVid()));
        // Like the LOGIN_NAME line above, these are written only when user info is present.
        if (mResp.getUserInfo() != null) {
            SPUtils.put(BaseApps.getInstance(), "BID", String.valueOf(mResp.getUserInfo().getBid()));
            SPUtils.put(BaseApps.getInstance(), "UID", String.valueOf(mResp.getUserInfo().getMid()));
            SPUtils.put(BaseApps.getInstance(), "AVATAR", String.valueOf(mResp.getUserInfo().getUpic()));
            SPUtils.put(BaseApps.getInstance(), "NICK_NAME", String.valueOf(mResp.getUserInfo().getName()));
        }

        UMstatisticsManager.onProfileSignIn(mResp.getToken());
        // The login flag and the refresh event come after every key is written, so a subscriber
        // that reacts by reading these keys finds them filled.
        SPUtils.putBoolean(BaseApps.getInstance(), "IS_LOGIN", true);
        RxBus.getInstance().post(new HeadlinesRefreshBean(1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 is brand selection. With RESULT_OK and a non-empty brandItem, the profile
        // is updated with the chosen brand. An OK result with no data or an empty extra clears the
        // stored session instead. Any other result code does nothing, and the user stays on this
        // screen.
        if (1001 == requestCode) {
            if (RESULT_OK == resultCode) {
                if (data != null) {
                    String brandItem = data.getStringExtra("brandItem");
                    if (!TextUtils.isEmpty(brandItem)) {
                        ChooseBrandItem item = JSONObject.parseObject(brandItem, ChooseBrandItem.class);
                        // The update copies the avatar, visible WeChat, visible phone and name
                        // from the login response, and adds the chosen brand's id as bid and its
                        // name as title. Without user info no request is sent.
                        if (mUserInfo != null) {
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
                    } else {
                        BaseConstants.logoutClearSp();
                    }
                } else {
                    BaseConstants.logoutClearSp();
                }
            }
        } else if (1002 == requestCode) {
            if (RESULT_OK == resultCode) {
                finish();
            }
        }
    }

    private void doUpdateUserInfoHttp(EditUserInfoReq req) {
        // A saved profile stores the earlier login response and closes the screen. A failure
        // clears the stored session and shows the server message.
        UserInfoHttp.getInstance().doSaveUserInfo(LoginActivity.this, req, new IHttpListener() {
            @Override
            public void onSuccess(String resp) {
                saveLoginData();
                finish();
            }

            @Override
            public void onError(String msg) {
                BaseConstants.logoutClearSp();
                showToast(msg);
            }
        });
    }

    private void doCodeHttp(String tel) {
        // Both outcomes show the string the listener receives as a toast. The countdown keeps
        // running either way.
        LoginHttp.getInstance().doCode(this, tel, new IHttpListener() {
            @Override
            public void onSuccess(String resp) {
                showToast(resp);
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * The flag and the eye icon flip on every tap, but the masking method is swapped only when the
     * field has text. After a swap the caret is placed using the length of the password snapshot.
     */
    private void openOrClosePsw() {
        isShowPassword = !isShowPassword;
        String password = etPsw.getText().toString().trim();
        if (isShowPassword) {
            //显示密码
            if (!TextUtils.isEmpty(password)) {
                etPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                etPsw.setSelection(etPswStr.length());
            }
            ivShow.setImageResource(R.mipmap.ic_l_eye_close);
        } else {
            //隐藏密码
            if (!TextUtils.isEmpty(password)) {
                etPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                etPsw.setSelection(etPswStr.length());
            }
            ivShow.setImageResource(R.mipmap.ic_l_eye_open);
        }
    }

    /**
     * Checks run in a fixed order: phone present, phone format, then code present or password
     * present and at least 8 characters, and last the checkbox. The first failure returns false
     * and shows a toast only when showToast is true. For example, the password "abc1234" has 7
     * characters and fails with the 8-16 message.
     */
    private boolean isValid(boolean showToast) {
        // Refreshing first means every caller, the silent per-keystroke check included, leaves the
        // snapshots current.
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

        if (isCode) {
            if (TextUtils.isEmpty(etCodeStr)) {
                if (showToast) {
                    showToast("请输入验证码");
                }
                return false;
            }
        } else {
            if (TextUtils.isEmpty(etPswStr)) {
                if (showToast) {
                    showToast("请输入密码");
                }
                return false;
            }
            if (!TextUtils.isEmpty(etPswStr) && etPswStr.length() < 8) {
                if (showToast) {
                    showToast("请输入8-16位密码");
                }
                return false;
            }
        }
        if (!isCheck) {
            if (showToast) {
                showToast("请先勾选隐私协议");
            }
            return false;
        }
        return true;
    }

    private void refreshEtText() {
        // Trimming happens before any check, so "abcdefgh " with a trailing space counts as 8
        // characters and " 1380" has no leading space.
        etPhoneStr = etPhone.getText().toString().trim();
        etCodeStr = etCode.getText().toString().trim();
        etPswStr = etPsw.getText().toString().trim();
    }

    private void showCodeOrAccountView(boolean isCodeShow) {
        // Clearing the fields fires afterTextChanged each time, so switching mode leaves the login
        // button unpressed.
        etPhone.setText("");
        etCode.setText("");
        etPsw.setText("");

        llPhone.setVisibility(View.VISIBLE);
        llClear.setVisibility(View.GONE);
        if (isCodeShow) {
            //code
            llTypeCode.setVisibility(View.GONE);
            llTypeAccount.setVisibility(View.VISIBLE);

            llCode.setVisibility(View.VISIBLE);
            llPsw.setVisibility(View.GONE);

            tvForget.setVisibility(View.GONE);
        } else {
            llTypeCode.setVisibility(View.VISIBLE);
            llTypeAccount.setVisibility(View.GONE);

            llCode.setVisibility(View.GONE);
            llPsw.setVisibility(View.VISIBLE);

            tvForget.setVisibility(View.GONE);
        }
    }

    private void jgLogin() {
        // A failed one-tap login only shows a toast. The screen keeps its current mode.
        JgLoginUtil.loginAuth(this, new IOnJgLoginListener() {
            @Override
            public void onEvent(int cmd, String msg) {

            }

            @Override
            public void onSuccess(int code, String content, String operator) {
                if (6000 != code && 1001 == code) {
                    llCode.performClick();
                }
            }

            @Override
            public void onFail(String msg) {
                showToast("一键登录失败");
            }
        });
    }

    private void wxLogin() {
        // send oauth request
        if (!BaseApps.getInstance().mWxApi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
            return;
        }

        // The progress dialog opened here is closed in onWxCallBack when the WeChat result comes
        // back.
        showProgressDialog();
        final SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo is WeChat's OAuth scope that asks the user to authorize access to their
        // profile.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        BaseApps.getInstance().mWxApi.sendReq(req);
    }

    @Override
    protected void onWxCallBack(WxCodeBean wxShareBean) {
        dismissProgressDialog();
        // Only a successful authorization passes its code on to the server login. A failed one
        // just shows a toast.
        if (wxShareBean.isSuccess()) {
            mWxcode = wxShareBean.getCode();
            doWxLogin(mWxcode);
        } else {
            showToast("微信登录失败");
        }
    }

    private void doWxLogin(String wxcode) {
        LoginReq req = new LoginReq();
        // WeChat login sends type and method "2" with the authorization code and the invite code,
        // if one is known.
        req.setType("2");
        req.setMethod("2");
        req.setWx_code(wxcode);

        req.setYm_code(mInviteCode);
        showProgressDialog();
        LoginHttp.getInstance().doLogin(this, req, new IHttpListener() {
            @Override
            public void onSuccess(String resp) {
                dismissProgressDialog();

                mResp = JSONObject.parseObject(resp, LoginResp.class);
                mUserInfo = mResp.getUserInfo();
                // account not yet bound to a phone number
                if (mResp.getIs_bind() == 0) {
                    // The bind screen receives a ready-made type "3" request in JSON under
                    // loginInfo, carrying the openid, unionid and invite code from this response.
                    // It is started with request 1002 so that this screen closes once binding
                    // succeeds.
                    LoginReq req = new LoginReq();
                    req.setType("3");
                    req.setMethod("3");
                    req.setOpenid(mResp.getOpenid());
                    req.setUnionid(mResp.getUnionid());
                    req.setYm_code(mInviteCode);

                    JumpActivityUtil.startActivityForResult(LoginActivity.this, LoginBindPhoneActivity.class, "loginInfo"
                            , JSON.toJSONString(req)
                            , 1002);
                } else {
                    // A bound account follows the same brand-or-save branch as phone login.
                    if (mResp.getBrand_choose() == 1) {
                        JumpActivityUtil.startActivityForResult(LoginActivity.this, ChooseBrandActivity.class, "tokenVid"
                                , JSON.toJSONString(new TokenVidItem(mResp.getToken(), String.valueOf(mResp.getVid())))
                                , 1001);
                    } else {
                        saveLoginData();
                        finish();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                dismissProgressDialog();
                showToast(msg);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after an edit in any of the three fields. isValid(false) refreshes the snapshots
        // without toasts, and the pressed background appears only when the whole form would pass.
        if (isValid(false)) {
            if (TextUtils.isEmpty(etPhoneStr)) {
                llClear.setVisibility(View.GONE);
            } else {
                llClear.setVisibility(View.VISIBLE);
            }
            if (isCheck) {
                btn.setBackgroundResource(R.drawable.gradient_radius25dp_red_press);
            } else {
                btn.setBackgroundResource(R.drawable.gradient_radius25dp_red_unpress);
            }
        } else {
            btn.setBackgroundResource(R.drawable.gradient_radius25dp_red_unpress);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled and isClose is set before the handler is set to null, so a late
        // callback checks isClose and does not post to the null handler.
        mCodeTimer.cancelCodeTimer();
        isClose = true;
        mHandler = null;
        mCodeTimer = null;
    }
}
