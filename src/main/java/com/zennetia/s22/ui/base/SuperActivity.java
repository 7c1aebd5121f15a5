/*
 * Provides the base for screens. On a fresh create it sets the status bar, inflates a shared frame
 * with a title bar, places the subclass layout from getContentResId into rlMain, binds views,
 * wires the title, and subscribes to BubbleBean events on RxBus. It then runs initEvent and
 * registers the activity with ActivityCollectorUtil. The isFront flag, true from onResume to
 * onStop, gates both bubble popups and the signed-in-elsewhere dialog. It also supplies title-bar
 * helpers, a double-back exit for the main screen, toasts, and a shared loading dialog. Restoring
 * from saved state skips all of this setup and calls dealOnCreateCrashMethod instead.
 */
package com.zennetia.s22.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.loading.dialog.IOSLoadingDialog;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.constants.BaseConstants;
import com.zennetia.s22.entity.rx.HeadlinesRefreshBean;
import com.zennetia.s22.http.bean.entity.DisturbListResp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.bubble.BubbleBean;
import com.zennetia.s22.module.bubble.BubblePopUtil;
import com.zennetia.s22.module.login.LoginActivity;
import com.zennetia.s22.util.base.ActivityCollectorUtil;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.RxBus;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.StatusBarUtils;
import com.zennetia.s22.util.base.ToastUtils;
import com.zennetia.s22.util.base.lg;
import com.zennetia.s22.widget.CommonDialogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class SuperActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Bound by ButterKnife.bind in onCreate after the subclass layout is added, so these ids are
     * looked up across both the shared frame and the subclass content.
     */
    @BindView(R.id.ll_title_left)
    LinearLayout llLeft;
    @BindView(R.id.ll_title_right)
    LinearLayout llRight;
    @BindView(R.id.iv_title_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title_content)
    TextView tvContent;
    @BindView(R.id.tv_title_right)
    TextView tvRight;
    @BindView(R.id.iv_title_right)
    ImageView ivRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;

    /**
     * Also assigned with findViewById before binding, because setMainView needs rlMain before
     * ButterKnife.bind runs.
     */
    @BindView(R.id.ll_root_view)
    public LinearLayout llRootView;
    @BindView(R.id.rlMain)
    RelativeLayout rlMain;

    private Activity mContext;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0.
     */
    private long mExitTime;
    /**
     * Shared by both showProgressDialog variants. closeProgressDialog keeps the instance, while
     * dismissProgressDialog drops it.
     */
    protected IOSLoadingDialog progressDialog;
    private CompositeDisposable bubblePopDisposable;                //泡泡气泡
    /**
     * Set to the simple class name on both onCreate paths, and null before onCreate runs.
     */
    protected String TAG;

    /**
     * onPause does not clear this flag, so a paused but still visible activity still counts as
     * front.
     */
    private boolean isFront = false;

    /**
     * Ensures the signed-in-elsewhere dialog appears only once, until one of its buttons resets
     * the flag.
     */
    private boolean isFirstExit = false;   // 被踢下线

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
        //从保存的状态恢复时单独处理，不再初始化页面
        if (savedInstanceState != null) {
            // On restore there is no layout, binding, Rx subscription or registration. The title
            // views stay null, and any recovery is left to the subclass hook.
            dealOnCreateCrashMethod(savedInstanceState);
        } else {
            initWindowStatus();
            setContentView(R.layout.activity_base);
            llRootView = findViewById(R.id.ll_root_view);
            rlMain = findViewById(R.id.rlMain);
            mContext = this;
            // Order matters: the layout must exist before ButterKnife.bind, and initBaseTitle uses
            // the bound views.
            setMainView(getContentResId());
            ButterKnife.bind(this);
            initBaseTitle();
            initRx();
            initEvent();
            ActivityCollectorUtil.addActivity(this);
            initUm();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFront = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isFront = false;
    }


    private void initRx() {
        bubblePopDisposable = new CompositeDisposable();
        // The subscription is kept in bubblePopDisposable through onSubscribe and disposed in
        // onDestroy. Every live instance receives every BubbleBean that is posted.
        RxBus.getInstance().toObservable(BubbleBean.class).subscribe(new Observer<BubbleBean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                bubblePopDisposable.add(d);
            }

            /**
             * sendType  1 气泡  2 退出
             */
            @Override
            public void onNext(@NonNull BubbleBean bubbleEvent) {
                // For send type 1, an event is dropped if its sender is on the disturb list.
                // Otherwise it is shown only when this activity is front, or it goes to
                // doSingleBubblePop when isNeedJudgePop returns true. Exceptions are logged rather
                // than thrown.
                if (1 == bubbleEvent.getSendType()) {
                    try {
                        if (isIncludeDisturbList(bubbleEvent)) {
                            return;
                        } else {
                            if (!isNeedJudgePop()){
                                if (isFront){
                                    showBubblePop(bubbleEvent);
                                }
                            }else {
                                doSingleBubblePop(bubbleEvent);
                            }
                        }
                    } catch (Exception e) {
                        lg.d("HeadlineArticleCrash", "BaseActivity popwidow = " + e.getLocalizedMessage());
                    }
                } else if (2 == bubbleEvent.getSendType()) {
                    // Every SuperActivity is subscribed, so isFront picks the visible one to show
                    // the dialog. isFirstExit keeps a repeated event from stacking dialogs.
                    if (isFront && !isFirstExit){
                        isFirstExit = true;
                        CommonDialogUtil.getInstance().show(SuperActivity.this, "\u60a8\u7684\u8d26\u53f7\u5df2\u5728\u5176\u4ed6\u8bbe\u5907\u767b\u5f55", "\u9000\u51fa",
                                "\u91cd\u65b0\u8fde\u63a5", R.color.c_E43037, true, new IHttpListener() {
                                    @Override
                                    public void onSuccess(String result) {
                                        // One outcome posts HeadlinesRefreshBean(5) for other
                                        // subscribers. The other clears the logged-in preferences
                                        // and opens LoginActivity without finishing this activity.
                                        // Both reset the guard.
                                        isFirstExit = false;
                                        RxBus.getInstance().post(new HeadlinesRefreshBean(5));    //发送5
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        isFirstExit = false;
                                        BaseConstants.logoutClearSp();
                                        JumpActivityUtil.startActivityNoFinish(SuperActivity.this, LoginActivity.class);
                                    }
                                });
                    }

                }
            }

            // Errors and completion are ignored. Under RxJava rules, an onError ends this
            // subscription, so later bubble events would no longer arrive.
            @Override
            public void onError(@NonNull Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 判断是否是需要特殊处理的群组和个人id
     */
    private boolean isIncludeDisturbList(BubbleBean bubbleEvent) {
        // Reads the DISTURB_LIST JSON from preferences on each call. fromType 3 is checked against
        // group_sid and fromType 2 against friend_sid; any other fromType never matches. For
        // example, fromType 3 with sid "88" and group_sid ["12","88"] returns true.
        boolean flag = false;
        String resp = SPUtils.get(BaseApps.getInstance(), "DISTURB_LIST");
        DisturbListResp mDisturbListResp = JSONObject.parseObject(resp, DisturbListResp.class);
        // A null parse result means nothing is filtered.
        if (mDisturbListResp != null) {
            if (3 == bubbleEvent.getFromType()) {
                if (mDisturbListResp.getGroup_sid() != null && mDisturbListResp.getGroup_sid().size() > 0) {
                    for (String str : mDisturbListResp.getGroup_sid()) {
                        if (str.equals(bubbleEvent.getSid())) {
                            flag = true;
                        }
                    }
                }
            }
            if (2 == bubbleEvent.getFromType()) {
                if (mDisturbListResp.getFriend_sid() != null && mDisturbListResp.getFriend_sid().size() > 0) {
                    for (String str : mDisturbListResp.getFriend_sid()) {
                        if (str.equals(bubbleEvent.getSid())) {
                            flag = true;
                        }
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Called instead of the normal setup when the activity is recreated from saved state.
     */
    protected void dealOnCreateCrashMethod(Bundle savedInstanceState) {

    }

    /**
     * The default is a white background with dark status bar text. Subclasses returning false from
     * showWhiteWindowStatus get the showNoWhiteWidowStatus hook instead.
     */
    private void initWindowStatus() {
        if (showWhiteWindowStatus()) {
            StatusBarUtils.whiteBgBlackFont(this);
        } else {
            showNoWhiteWidowStatus();
        }
    }

    protected void showNoWhiteWidowStatus() {

    }

    /**
     * 需要展示白色window状态栏
     */
    public boolean showWhiteWindowStatus() {
        return true;
    }

    /**
     * Attaches the popup to llRootView, which exists only on the fresh-create path.
     */
    public void showBubblePop(BubbleBean bubbleBean) {
        BubblePopUtil.getInstance().initPop(this, llRootView, bubbleBean);
    }

    /**
     * Called only when isNeedJudgePop returns true, and isFront is not checked before the call.
     */
    public void doSingleBubblePop(BubbleBean bubbleBean){

    }

    public boolean isNeedJudgePop(){
        return false;
    }


    /**
     * The layout resource returned here is inflated into rlMain.
     */
    protected abstract int getContentResId();

    /**
     * Runs after the views are bound and the bubble subscription is active.
     */
    protected abstract void initEvent();

    public void onRetryConnectSocket() {

    }

    private void initUm() {

    }

    /**
     * 根据需求 设置content
     */
    protected void setMainView(View view) {
        // The content view fills rlMain.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rlMain.addView(view, params);
    }

    protected void setMainView(int resource) {
        // Inflated with a null parent, so the root's layout params from the resource are dropped
        // and replaced by match-parent ones.
        View contentView = getLayoutInflater().inflate(resource, null);
        setMainView(contentView);
    }


    /**
     * 是否点击左侧finish
     */
    protected boolean onLeftFinish() {
        return true;
    }

    protected void onLeftClick() {
    }

    @Override
    public void onClick(View v) {
        // The left title button finishes the activity unless onLeftFinish is overridden to return
        // false, in which case onLeftClick runs.
        switch (v.getId()) {
            case R.id.ll_title_left:
                if (onLeftFinish()) {
                    finish();
                } else {
                    onLeftClick();
                }
                break;
            case R.id.ll_title_right:
                onRightClick();
                break;
            default:
                break;
        }
    }

    protected void onRightClick() {

    }

    /**
     * 是否展示头部
     */
    public boolean showBaseTitle() {
        return true;
    }

    private void initBaseTitle() {
        llLeft.setOnClickListener(this);
        llRight.setOnClickListener(this);
        // Hides the whole title bar when showBaseTitle returns false; the click listeners are
        // still attached.
        rlTitle.setVisibility(showBaseTitle() ? View.VISIBLE : View.GONE);
    }

    public void setBaseTitleContent(String content) {
        tvContent.setVisibility(View.VISIBLE);
        tvContent.setText(content);
    }

    public ImageView getIvRight() {
        return ivRight;
    }


    /**
     * 根据业务设置右侧图标
     */
    protected void setBaseTitleRightImage(int img) {
        // Shows the image, but leaves the right text view's visibility as it was.
        llRight.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(img);
    }

    /**
     * 根据业务设置右侧文本
     */
    protected void setBaseTitleRightText(String text) {
        // Hides the image and shows the text in its place.
        llRight.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(text);
    }

    protected void setBaseTitleRightTextColor(int color) {
        // The argument is a color resource id, resolved through getColor.
        tvRight.setTextColor(getColor(color));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the restore path, where initRx never ran. removeActivity is called
        // on both paths, although addActivity runs only on the fresh one.
        if (bubblePopDisposable != null && !bubblePopDisposable.isDisposed()) {
            bubblePopDisposable.dispose();
        }
        ActivityCollectorUtil.removeActivity(this);
    }


    protected boolean isMain() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Applies only when isMain returns true, and it consumes the key so the activity is not
        // finished. With an exit_time of 2000, presses at t and t+1500 exit, while a second press
        // at t+2500 just shows the hint again.
        if (keyCode == KeyEvent.KEYCODE_BACK && isMain()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if ((System.currentTimeMillis() - mExitTime) > BaseConstants.exit_time) {
                    showToast("\u518d\u6309\u4e00\u6b21\uff0c\u9000\u51fa\u7a0b\u5e8f");
                    mExitTime = System.currentTimeMillis();
                } else {
                    if (BaseConstants.exit_to_back) {
                        moveTaskToBack(false);
                    } else {
                        stopAndFinish();
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes the activity, then kills the process; System.exit is reached only if the kill has
     * not ended it first.
     */
    protected void stopAndFinish() {
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public void showToast(String message) {
        // A null or empty message shows nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ToastUtils.show(SuperActivity.this, message, Toast.LENGTH_SHORT);
    }

    protected void showToastLong(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ToastUtils.show(SuperActivity.this, message, Toast.LENGTH_LONG);
    }

    /**
     * 加载中
     */
    public void showProgressDialog() {
        // The dialog is created once, with outside taps disabled, and reused afterward. It is
        // shown through the platform getFragmentManager, and any exception is caught and printed.
        try {
            if (!isFinishing()) {
                if (progressDialog == null) {
                    progressDialog = new IOSLoadingDialog().setOnTouchOutside(false);
                }
            }
            progressDialog.show(getFragmentManager(), "iosLoadingDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgressDialog(String msg) {
        try {
            // The hint is set only when the dialog is newly created, so an existing instance keeps
            // its earlier hint.
            if (!isFinishing() && progressDialog == null) {
                progressDialog = new IOSLoadingDialog().setOnTouchOutside(false);
                progressDialog.setHintMsg(msg);
            }
            progressDialog.show(getFragmentManager(), "iosLoadingDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeProgressDialog() {
        try {
            // Keeps the instance for reuse. dismissProgressDialog drops it, so the next show
            // builds a fresh one.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Cleared even when the dismiss is skipped, so a later showProgressDialog(String)
            // applies its new hint.
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
