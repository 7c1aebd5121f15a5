/*
 * Handles JPush SDK callbacks. Opening a notification launches TestActivity with the
 * notification's title and extras. Registration stores the device's registration id in SPUtils
 * under "JPUSH_ID". A command result with code 10000 logs the vendor push token. The other
 * callbacks only log. The platform codes in onCommandResult follow the same numbering as
 * getPushSDKName in OpenClickActivity.
 */
package com.zennetia.s22.jiguangpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.zennetia.s22.TestActivity;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.lg;

public class JgJPushReceiver extends JPushMessageReceiver {

    private String TAG = "JgJPushReceiver";

    /**
     * 用于接收通知被点击的回调
     *
     * @param context  上下文
     * @param message  通知
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageOpened] " + message);
        // Any Throwable while building or starting the intent is swallowed, so a failed launch
        // leaves only the log line above.
        try {
            Intent temp = new Intent(context, TestActivity.class);//其中TestActivity.class是设置的点击跳转到的页面
            Bundle bundle = new Bundle();
            // The bundle keys are the JPush title key and "extra"; TestActivity must read these
            // same keys.
            bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", message.notificationTitle);
            bundle.putString("extra", message.notificationExtras);
            Log.e(TAG, "[onNotifyMessageOpened temp] " + message.notificationExtras);
            temp.putExtras(bundle);
            // NEW_TASK lets startActivity work from a Context that is not an Activity. CLEAR_TOP
            // removes any activities above an existing TestActivity in its task.
            temp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(temp);

        } catch (Throwable throwable) {

        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageArrived] " + message);
    }

    /**
     * 用于接收通知被清除的回调
     *
     *
     * @param context  上下文
     * @param message  通知
     */
    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + message);
    }

    /**
     * registrationId，极光推送给用户进行推送指定用户或者设备的id，是唯一标识。
     */
    @Override
    public void onRegister(Context context, String registrationId) {
        lg.e(TAG, "[onRegister] " + registrationId);
        // Each registration callback overwrites the stored value, so "JPUSH_ID" holds the most
        // recently reported id.
        SPUtils.put(context, "JPUSH_ID",registrationId);
        lg.d("极光id = "+registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        lg.e(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        lg.e(TAG, "[onCommandResult] " + cmdMessage);
        // Only command 10000 with a non-null extra bundle is examined; every other command is only
        // logged above.
        if (cmdMessage != null && cmdMessage.cmd == 10000) {
            if (cmdMessage.extra != null) {
                String token = cmdMessage.extra.getString("token");
                int type = cmdMessage.extra.getInt("platform");
                String platformName ;
                // Maps the platform code to a name for the log line only. For example, 2 gives 华为
                // and any unlisted code gives unkown. The token itself is not stored.
                switch (type) {
                    case 1:
                        platformName = "小米";
                        break;
                    case 8:
                        platformName = "FCM";
                        break;
                    case 2:
                        platformName = "华为";
                        break;
                    case 3:
                        platformName = "魅族";
                        break;
                    case 4:
                        platformName = "OPPO";
                        break;
                    case 5:
                        platformName = "VIVO";
                        break;
                    case 6:
                        platformName = "ASUS";
                        break;
                    default:
                        platformName = "unkown";
                }
                lg.e(TAG, "获取到 " + platformName +" 的token:"+ token);
            }

        }
    }






}
