/*
 * Forwards the launching intent's "extra" string to SplashActivity. onCreate shows an empty
 * TextView, then reads the extra, logs it and starts the splash screen with the same extra.
 */
package com.zennetia.s22;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.zennetia.s22.module.splash.SplashActivity;

public class TestActivity extends Activity {

    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTextView = new TextView(this);
        setContentView(mTextView);
        handleOpenClick();
    }

    private void handleOpenClick() {
        //获取消息内容
        String extra = getIntent().getStringExtra("extra");
        Log.e("JgJPushReceiver", "[onNotifyMessageOpened temp] " + extra);
        // The extra is passed on unchanged, so a missing extra reaches SplashActivity as null.
        Intent main = new Intent(this, SplashActivity.class);
        main.putExtra("extra", extra);
        startActivity(main);
    }
}
