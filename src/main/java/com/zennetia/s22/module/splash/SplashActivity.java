/*
 * Shows the splash layout and makes startup wait for a privacy dialog until the user has accepted
 * it once. The stored boolean "IS_FIRST_LOAD" decides the path. When it is true, the third-party
 * SDKs start and the inherited initIntentData moves on at once. Otherwise the dialog's left button
 * starts the SDKs, stores the flag as true and moves on, while the right button closes the
 * activity.
 */
package com.zennetia.s22.module.splash;

import android.view.View;

import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.dialog.PrivacyDialog;
import com.zennetia.s22.module.splash.base.DealReceiveMsgActivity;
import com.zennetia.s22.util.base.SPUtils;

/**
 * 闪屏页
 */
public class SplashActivity extends DealReceiveMsgActivity {

    @Override
    protected boolean needParseClipboard() {
        return false;
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_splash;
    }

    @Override
    public boolean showBaseTitle() {
        return false;
    }

    @Override
    protected void initEvent() {
        showPrivacyDialog();
    }

    /**
     * 第一次安装app不启动sdk 弹框
     */
    private void showPrivacyDialog() {
        // Only the dialog's left button writes this flag as true, so every launch shows the dialog
        // again until the user accepts.
        boolean isFirst = SPUtils.getBoolean(this, "IS_FIRST_LOAD");
        if (!isFirst) {
            showCustomerDialog();
        } else {
            BaseApps.getInstance().initThirdSdk();
            initIntentData();
        }
    }

    private void showCustomerDialog() {

        PrivacyDialog dialog = new PrivacyDialog();
        dialog.show(getSupportFragmentManager(),"tag1");

        dialog.setOnButtonClickListener(new PrivacyDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                BaseApps.getInstance().initThirdSdk();
                // The flag is saved only on acceptance, so declining leaves the dialog in place
                // for the next launch.
                SPUtils.putBoolean(SplashActivity.this, "IS_FIRST_LOAD", true);
                dialog.dismiss();
                initIntentData();
            }

            @Override
            public void onRightButtonClick(View view) {
                // Declining closes the splash without starting the SDKs and without moving on to
                // MainActivity.
                finish();
            }
        });
    }

}
