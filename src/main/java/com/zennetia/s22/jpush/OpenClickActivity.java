/*
 * Opens from a push notification click, reads the JPush message JSON, forwards its extras to
 * SplashActivity and reports the open back to JPush. The payload comes from the intent URI or, if
 * that is empty, from the "JMessageExtra" string extra. The activity shows the extras and the push
 * platform name in a plain TextView.
 */
package com.zennetia.s22.jpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zennetia.s22.module.splash.SplashActivity;
import com.zennetia.s22.util.base.lg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开通知点击类.
 *
 */
public class OpenClickActivity extends Activity {
    private final static String TAG = "OpenClickActivity";
    /**
     * Key names inside the notification JSON payload that handleOpenClick reads.
     */
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";
    private TextView mTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 仅用textview来展示数据
        mTextView = new TextView(this);
        setContentView(mTextView);
        handleOpenClick();
    }
    private void handleOpenClick() {
        String data = null;
        Log.d(TAG, "用户点击打开了通知");
        // The URI form takes priority; the extras bundle is consulted only when the URI is absent
        // or empty.
        if(getIntent().getData()!=null){
            data = getIntent().getData().toString();
        }
        //获取Extra, 字段名为JMessageExtra
        if (TextUtils.isEmpty(data)) {
            if (getIntent() != null && getIntent().getExtras() != null) {
                data = getIntent().getExtras().getString("JMessageExtra");
            }
        }
        Log.w(TAG, "msg content is " + data);

        lg.e("dealJPushNotificationMsg", "data = " + data);

        // With no payload there is nothing to parse, so no splash launch and no click report
        // happen.
        if (TextUtils.isEmpty(data)) {
            return;
        }

        try {
            // A malformed payload throws from this constructor, which skips the splash launch, the
            // text and the click report.
            JSONObject jsonObj = new JSONObject(data);
            //----  在此获取通知的Extra数据  ----//
            String msgId = jsonObj.optString(KEY_MSGID);
            // optInt gives 0 for a missing key, and getPushSDKName maps 0 to jpush. The cast keeps
            // only the low 8 bits, so 258 would become 2.
            byte whichSDK = (byte) jsonObj.optInt(KEY_WHICH_PUSH_SDK);
            String title = jsonObj.optString(KEY_TITLE);
            String content = jsonObj.optString(KEY_CONTENT);
            // optString returns an empty string rather than null for a missing key, so extra is
            // never null when forwarded.
            String extra = jsonObj.optString(KEY_EXTRAS);
            //---- end  ----//
            String msgString = String.valueOf(extra);


            //跳转到启动页
            Intent intent = new Intent(OpenClickActivity.this, SplashActivity.class);
            intent.putExtra("extra",extra);
            startActivity(intent);


            // The same platform byte is used for the label and, together with msgId, for the open
            // report that follows.
            String nameOfPushSDK = getPushSDKName(whichSDK);
            mTextView.setText(msgString+ "\nplatform:" + nameOfPushSDK);

            //上报点击事件
            JPushInterface.reportNotificationOpened(this, msgId, whichSDK);
        } catch (JSONException e) {
            Log.w(TAG, "parse notification error");
        }
    }

    /**
     * Returns jpush for 0 and for any value not listed, and a vendor name otherwise; for example,
     * 4 gives oppo.
     */
    private String getPushSDKName(byte whichSDK) {
        String nameOfPushSDK = "jpush";
        switch (whichSDK) {
            case 1:
                nameOfPushSDK = "xiaomi";
                break;
            case 8:
                nameOfPushSDK = "fcm";
                break;
            case 5:
                nameOfPushSDK = "vivo";
                break;
            case 2:
                nameOfPushSDK = "huawei";
                break;
            case 3:
                nameOfPushSDK = "meizu";
                break;
            case 4:
                nameOfPushSDK = "oppo";
                break;
            case 6:
                nameOfPushSDK = "asus";
                break;
            default:
                break;
        }
        return nameOfPushSDK;
    }

}
