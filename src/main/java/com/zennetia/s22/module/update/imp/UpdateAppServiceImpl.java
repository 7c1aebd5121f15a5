/*
 * Runs the in-app update flow: prompt, download, progress display and install. updateVersion shows
 * the prompt dialog and reports the user's choice to the caller's listener, onSuccess for update
 * and onError for cancel. getPermissionDown then starts the download with this object as the
 * callback and prepares the notification manager and builder. The callbacks share the dialog,
 * builder and manager, and they update them on the UI thread through the context cast to Activity,
 * so the context has to be an Activity.
 */
package com.zennetia.s22.module.update.imp;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.http.bean.entity.UpdateResp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.update.callback.IUpdateGetServerVersionCallback;
import com.zennetia.s22.module.update.dialog.AppUpdateSystemSettingDialog;
import com.zennetia.s22.module.update.manager.IntentApkInstallManager;
import com.zennetia.s22.module.update.widget.UpdateAppInterface;
import com.zennetia.s22.module.update.widget.UpdateAppService;
import com.zennetia.s22.util.base.ToastUtils;
import com.zennetia.s22.util.base.lg;

public class UpdateAppServiceImpl implements UpdateAppService, IUpdateGetServerVersionCallback {

    private final String TAG = UpdateAppServiceImpl.class.getSimpleName();
    /**
     * This is the default downloader; setUpdateAppInterface replaces it, and the call must come
     * before getPermissionDown to take effect.
     */
    private UpdateAppInterface updateAppInterface = new UpdateAppInterfaceImpl();
    /**
     * One id serves both notify and cancel, so each progress update replaces the same notification
     * instead of adding a new one.
     */
    private final int NotificationID = 1;
    /**
     * The builder and the Android O channel share this id, so the notifications land on the
     * channel made in createNotificationChannel.
     */
    protected static final String CHANNEL_ID = "ander_dorwloadapk_notification";
    private NotificationCompat.Builder builder;
    private Notification notification;
    private NotificationManager notificationManager;
    private Context context;
    private AppUpdateSystemSettingDialog appUpdateSystemSettingDialog;
    private IHttpListener mListener;

    public UpdateAppServiceImpl(Context context) {
        this.context = context;
    }

    public void setUpdateAppInterface(UpdateAppInterface updateAppInterface) {
        this.updateAppInterface = updateAppInterface;
    }

    @Override
    public void updateVersion(UpdateResp updateResp, IHttpListener listener) {
        showSystemSettingDialogUpdate(updateResp, listener);
    }

    /**
     * 更新提示
     */
    private void showSystemSettingDialogUpdate(UpdateResp updateResp, IHttpListener listener) {
        mListener = listener;
        try {
            if (null != context) {
                // The dialog is reused across calls; only a failed download clears it, so the next
                // prompt gets fresh buttons.
                if (null == appUpdateSystemSettingDialog) {
                    appUpdateSystemSettingDialog = new AppUpdateSystemSettingDialog(context);
                }
                appUpdateSystemSettingDialog.show();
                appUpdateSystemSettingDialog.setUpdateContentTv(updateResp.getAndroid_info());
                appUpdateSystemSettingDialog.setVersionTv(updateResp.getAndroid_version());
                // Tapping update does not start the download here. It only reports onSuccess with
                // an empty string and leaves the dialog open, so the caller has to start the
                // download.
                appUpdateSystemSettingDialog.setUpdateOnclick(view -> {
                    if (null != listener) {
                        listener.onSuccess("");
                    }
                });
                // Cancel dismisses first, so the dialog's own onClick finds it hidden and skips a
                // second dismiss; it then reports onError with an empty string.
                appUpdateSystemSettingDialog.setUpdateCancelOnclick(view -> {
                    appUpdateSystemSettingDialog.dismiss();
                    if (null != listener) {
                        listener.onError("");
                    }
                });
                //强制跟新
                appUpdateSystemSettingDialog.setForceUpdate(updateResp.getAndroid_force() != 0);
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * The progress, success and failure callbacks all use notificationManager and builder, which
     * are only assigned in this method.
     */
    public void getPermissionDown(UpdateResp updateResp) {
        updateAppInterface.downloadApp(updateResp.getAndroid_url(), this);
        //创建通知
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //判断是否是8.0Android.O
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(notificationManager);
        }
        builder = getNotificationBuilder();
    }

    @Override
    public void onProgressCallback(int progress) {
        lg.d(TAG + "--onProgressCallback--:" + progress);
        showDialogDownloadProgress(progress);
    }

    @Override
    public void onDownloadFinishCallback(String localPath) {
        lg.d(TAG + "--onDownloadFinishCallback--:" + localPath);
        showSuccessNotification();
        if (null != context) {
            IntentApkInstallManager.installApk(context, localPath);
        }
    }

    private void showSuccessNotification() {
        if (null != context) {
            ((Activity) context).runOnUiThread(() -> {
                // The success text is posted and then cancelled at once, so the net effect is that
                // the download notification is removed.
                builder.setContentText("下载成功");
                notificationManager.notify(NotificationID, builder.build());
                notificationManager.cancel(NotificationID);
            });
        }
        // && binds tighter than ||. On Android 11 and later the dialog closes only when all-files
        // access is granted, and below Android 11 it always closes; this dismiss runs on the
        // callback's thread, not inside the UI-thread runnable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager() || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (null != appUpdateSystemSettingDialog) {
                appUpdateSystemSettingDialog.dismiss();
            }
        }
    }

    @Override
    public void onDownloadErrorCallback(String message) {
        lg.d(TAG + "--onDownloadErrorCallback--:" + message);
        showFailNotification(message);
    }

    private void showFailNotification(String message) {
        if (null != context) {
            ((Activity) context).runOnUiThread(() -> {
                // Auto-cancel plus cancel remove the progress notification. The toast shows 下载失败
                // when the message is null or empty.
                builder.setAutoCancel(true);
                notificationManager.cancel(NotificationID);
                // setProgress hid the dialog's buttons: the next check makes a fresh dialog.
                if (null != appUpdateSystemSettingDialog) {
                    appUpdateSystemSettingDialog.dismiss();
                    appUpdateSystemSettingDialog = null;
                }
                ToastUtils.show((Activity) context, TextUtils.isEmpty(message) ? "下载失败" : message);
            });
        }
    }

    private void showDialogDownloadProgress(int progress) {
        if (null != context) {
            ((Activity) context).runOnUiThread(() -> {
                if (null != appUpdateSystemSettingDialog) {
                    appUpdateSystemSettingDialog.setProgress(progress);
                }
                // The maximum is fixed at 100, so progress is read as a percentage. For example,
                // 37 sets the bar to 37 of 100 and the text to 正在下载37, without a percent sign.
                builder.setProgress(100, progress, false);
                builder.setContentText("正在下载" + progress);
                notification = builder.build();
                notificationManager.notify(NotificationID, notification);
            });
        }
    }

    /**
     * The notification starts at 0 of 100 and is not auto-cancelled. It uses the BaseApps instance
     * as its context and uses this context only to load the large icon.
     */
    public NotificationCompat.Builder getNotificationBuilder() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(BaseApps.getInstance(), CHANNEL_ID)
                .setWhen(System.currentTimeMillis())
                .setContentTitle("版本更新")
                .setSmallIcon(R.mipmap.logo)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setColor(BaseApps.getInstance().getResources().getColor(R.color.transparent))
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(false)
                .setContentText("下载进度0%")
                .setProgress(100, 0, false);
        return builder;
    }

    /**
     * This is called only on Android O and later, where notifications need a channel. It runs on
     * every download, and creating a channel whose id already exists leaves that channel's
     * importance unchanged.
     */
    private void createNotificationChannel(NotificationManager notificationManager) {
        String channelName = "ander drowload apk default channel.";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        //1.先构造一个NotificationChannel对象
        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);
        //检测是否绕过免打扰模式
        mChannel.canBypassDnd();
        //开启指示灯
        mChannel.enableLights(true);
        //关闭震动
        mChannel.enableVibration(false);
        //检测是否显示指示灯
        mChannel.shouldShowLights();
        //获取音频属性
        mChannel.getAudioAttributes();
        //设置指示灯颜色
        mChannel.setLightColor(Color.RED);
        //设置锁屏显示通知
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        //是否显示角标
        mChannel.setShowBadge(true);
        //设置绕过免打扰模式
        mChannel.setBypassDnd(true);

        //2.构造完NotificationChannel对象后，就是调用NotificationManager中的方法创建通道了。
        notificationManager.createNotificationChannel(mChannel);
    }
}
