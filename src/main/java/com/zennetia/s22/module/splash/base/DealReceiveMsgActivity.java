/*
 * Base for launch screens. initIntentData marks the app as started and goes on to MainActivity. It
 * passes the launching intent's "extra" string straight through when it is non-empty; otherwise it
 * waits 3 seconds before opening MainActivity. Subclasses call it after their own startup checks.
 */
package com.zennetia.s22.module.splash.base;

import android.os.Handler;
import android.text.TextUtils;

import com.zennetia.s22.ui.MainActivity;
import com.zennetia.s22.ui.base.BaseActivity;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.SPUtils;

/**
 * 接收消息处理基类
 */
public abstract class DealReceiveMsgActivity extends BaseActivity  {

    protected void initIntentData() {
        SPUtils.putBoolean(this, "IS_APP_START", true);
        String extra = getIntent().getStringExtra("extra");
        if (!TextUtils.isEmpty(extra)) {
            JumpActivityUtil.startActivityFinishExtra(this, MainActivity.class, "extra", extra);
        }else {
            // The no-argument Handler uses the calling thread's looper, so this must run on a
            // looper thread such as the UI thread; the 3000 ms delay keeps the splash visible
            // before the switch.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    JumpActivityUtil.startActivityFinish(DealReceiveMsgActivity.this, MainActivity.class);
                }
            }, 3000);
        }
    }

}
