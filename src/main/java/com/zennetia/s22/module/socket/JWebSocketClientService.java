/*
 * Android service that owns one websocket connection and keeps it alive. Each start command tears
 * down any previous client, builds a new one from SocketUtil.getWs(), connects it on a worker
 * thread, and posts a heartbeat to a main-thread Handler every HEART_BEAT_RATE ms. The heartbeat
 * pings an open socket, reconnects a closed one, and reposts itself until closeConnect stops it.
 * Incoming text frames are forwarded as package-only broadcasts chosen by their first character,
 * which SocketBroadcastReceiveActivity consumes. The client, mHandler and isStopHead fields are
 * shared between the main thread, the library's callback thread and worker threads.
 */
package com.zennetia.s22.module.socket;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.module.socket.util.NotificationHelper;
import com.zennetia.s22.module.splash.SplashActivity;
import com.zennetia.s22.ui.MainActivity;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.lg;

import java.net.URI;
import java.text.MessageFormat;

import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class JWebSocketClientService extends Service {
    public static final String CHANNEL_ID_STRING = "service_01";
    private static final int GRAY_SERVICE_ID = 1001;

    public JWebSocketClient client;
    private JWebSocketClientBinder mBinder = new JWebSocketClientBinder();
    private static final long CLOSE_RECON_TIME = 100; // 100毫秒
    private static final long HEART_BEAT_RATE = 5 * 1000; // 每隔5秒进行一次对长连接连接检测
    /**
     * Cleared by onStartCommand and set by closeConnect; heartBeatRunnable reposts itself only
     * while this is false and mHandler is non-null.
     */
    private boolean isStopHead = false;

    /**
     * Built with the service object, which Android creates on the main thread, so heartbeats run
     * on the main looper; closeConnect nulls it and onStartCommand replaces it.
     */
    private Handler mHandler = new Handler();

    public class JWebSocketClientBinder extends Binder {
        public JWebSocketClientService getService() {
            return JWebSocketClientService.this;
        }
    }

    PowerManager.WakeLock wakeLock;// 锁屏唤醒

    /**
     * Creates and acquires the wake lock only the first time; later calls see the field set and do
     * nothing. The lock has no timeout, and PARTIAL_WAKE_LOCK keeps the CPU running with the
     * screen off.
     */
    private void acquireWakeLock() {
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
    // 开启前台服务
    private void showNotification() {
        Context mContext = BaseApps.getInstance();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Tapping the notification opens SplashActivity as a launcher intent, bringing an existing
        // instance forward; FLAG_IMMUTABLE is mandatory for PendingIntents on API 31 and above.
        PendingIntent mainIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        Notification notification = null;

        String userName = SPUtils.get(BaseApps.getInstance(), "LOGIN_NAME");
        // A stored name "abc" becomes " [abc] " for the title's format placeholder; an empty or
        // missing name fills it with an empty string.
        userName = !TextUtils.isEmpty(userName) ? " [" + userName + "] " : "";

        String mTitle = MessageFormat.format(mContext.getString(R.string.app_notification_content_title), userName);
        String ticker = mContext.getString(R.string.app_notification_content_text);
        int bigIcon = R.mipmap.logo;

        notification = NotificationHelper.NotificationCreator.createNotification(mContext, mainIntent, mTitle, ticker, bigIcon);
        startForeground(R.string.ident_genius_services_started, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Closing first drops any client and pending heartbeat from an earlier start, so repeated
        // start commands keep one connection and one heartbeat chain; it also sets isStopHead and
        // nulls mHandler, which the next lines undo.
        closeConnect();
        initSocketClient();
        //初始化标记isStopHead
        isStopHead = false;
        //开启心跳检测
        if (mHandler == null) {
            // closeConnect has just set mHandler to null, so normally a fresh main-thread Handler
            // is made here; the first heartbeat then fires 5000 ms after the start command.
            mHandler = new Handler();
        }
        mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);

        // Not sticky: if the system kills the process, it does not recreate the service until a
        // new start command arrives.
        return START_NOT_STICKY;

    }

    /**
     * Separate service that enters the foreground with an empty Notification, leaves it at once
     * removing that notification, and stops itself.
     */
    public static class GrayInnerService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(GRAY_SERVICE_ID, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the notification shown by startForeground.
        stopForeground(true);// 停止前台服务
    }


    //初始化websocket连接
    private void initSocketClient() {
        // Rebuilt on every start, so the URL carries the current timestamp and the sid and key
        // stored at this moment.
        String appendStr = SocketUtil.getWs();
        lg.v("SocketBaseActivity initSocketClient", "appendStr = " + appendStr);

        URI uri = URI.create(appendStr);
        client = new JWebSocketClient(uri) {
            @Override
            public void onMessage(String message) {
                lg.v("SocketBaseActivityService onReceive", "msg = " + message);

                // Set to true on every received frame, whatever its content, before the frame is
                // classified.
                SPUtils.putBoolean(BaseApps.getInstance(), "SERVICE_START_NUM", true);

                // Only frames beginning with "4" or "1" are forwarded, each under its own action,
                // with the prefix kept in the extra; the receiver strips that first character.
                // Frames starting with anything else are ignored.
                if (message.startsWith("4")) { // 推送新消息
                    Intent intent = new Intent();
                    intent.setAction("com.xch.servicecallback.content");
                    intent.setPackage(getPackageName());
                    intent.putExtra("message", message);
                    sendBroadcast(intent);
                } else if (message.startsWith("1")) { // 强制断开推送广播
                    Intent intent = new Intent();
                    intent.setAction("com.xch.servicecallback.breakoff");
                    intent.setPackage(getPackageName());
                    intent.putExtra("message", message);
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                super.onOpen(handshakedata);

            }

            // Neither close nor error triggers any action; a dropped link is noticed only by the
            // heartbeat, which finds the client CLOSED and starts reconnectWs.
            @Override
            public void onClose(int code, String reason, boolean remote) {

            }

            @Override
            public void onError(Exception ex) {

            }
        };
        connect();
    }

    /**
     * 连接websocket
     */
    private void connect() {
        // connectBlocking waits for the handshake, so it runs on its own thread instead of the
        // main thread, where network calls are not allowed; the client field is read when the
        // thread runs.
        new Thread() {
            @Override
            public void run() {
                try {
                    if (client == null) return;

                    //connectBlocking多出一个等待操作，会先连接再发送，否则未连接发送会报错
                    if (!client.isOpen() && client.getReadyState().equals(ReadyState.NOT_YET_CONNECTED)) {
                        // A Java-WebSocket client can be connected only once, so the guard admits
                        // only NOT_YET_CONNECTED; a repeat connect would throw
                        // IllegalStateException, swallowed here, and later attempts go through
                        // reconnectWs.
                        try {
                            client.connectBlocking();
                        } catch (IllegalStateException e) {

                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * 发送消息
     *
     * @param msg
     */
    public void sendMsg(String msg) {
        // Messages are dropped, not queued, unless the socket is OPEN: a null client does nothing
        // and any other state only logs; send errors are printed and swallowed.
        if (client != null) {
            if (!client.getReadyState().equals(ReadyState.OPEN)) {
                lg.v("SocketBaseActivity initSocketClient", "连接中···请稍后");
                return;
            }
            try {
                try {
                    client.send(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {

            }
        }
    }

    /**
     * 断开连接
     */
    public void closeConnect() {
        // Stops what onStartCommand started: closes the client, removes any pending heartbeat,
        // blocks reposting through isStopHead and drops the handler. Bound components may call it;
        // onStartCommand also calls it first.
        try {
            if (null != client) {
                client.close();
            }

            if (mHandler != null) {
                mHandler.removeCallbacks(heartBeatRunnable);
            }
            isStopHead = true;
            mHandler = null;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally, so the field is cleared even if close throws; sendMsg then does nothing
            // until onStartCommand builds a new client.
            client = null;
        }
        lg.v("SocketBaseActivityService", "socket解除绑定");
    }

    //websocket心跳检测
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {

            Log.v("JWebSocketClientService", "心跳包检测websocket连接状态");
            if (client != null) {
                // isClosed is true only in CLOSED; a CLOSING or NOT_YET_CONNECTED client reaches
                // the last branch and is just logged, to be checked again on the next beat.
                if (client.isClosed()) {
                    reconnectWs();
                    lg.v("JWebSocketClientService", "心跳包检测WebSocket连接状态：已关闭");
                } else if (client.isOpen()) {
                    lg.v("JWebSocketClientService", "心跳包检测WebSocket连接状态：已连接");
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("data", "");
                        // The ping is "2" followed by the serialized object with backslashes
                        // removed, giving 2{"data":""}; it goes through sendMsg, so it is dropped
                        // if the state changes before sending.
                        String socketMsg = "2" + obj.toString().replace("\\", "");

                        sendMsg(socketMsg);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    lg.v("JWebSocketClientService", "心跳包检测WebSocket连接状态：已断开");
                }

            } else {
                client = null;
                lg.v("JWebSocketClientService", "心跳包检测WebSocket连接状态：client为空");
                // reconnectWs returns at once when client is null, so from here the connection
                // stays down until onStartCommand creates a new client, while beats keep running.
                reconnectWs();
            }

            //每隔一定的时间，对长连接进行一次心跳检测
            if (mHandler != null && !isStopHead) {

                // Reposting comes after the checks, so the interval is 5000 ms plus the run time;
                // closeConnect ends the chain by removing the callback and setting isStopHead.
                mHandler.postDelayed(this, HEART_BEAT_RATE);

            }

        }
    };


    /**
     * 开启重连
     */
    private void reconnectWs() {
        // The reconnect blocks until the handshake ends, so it runs on a new thread; each call
        // starts another one.
        new Thread() {
            @Override
            public void run() {

                try {
                    Log.e("JWebSocketClientService", "开启重连");
                    if (client == null) {
                        return;
                    }
                    if (!client.isOpen()) {
                        if (client.getReadyState().equals(ReadyState.CLOSING) || client.getReadyState().equals(ReadyState.CLOSED)) {
                            try {
                                // reconnectBlocking reuses the URI the client was built with, so
                                // the timestamp, sid and key stay those from the last
                                // onStartCommand.
                                client.reconnectBlocking();
                            } catch (IllegalStateException e) {
                                Log.e("JWebSocketClientService", "开启重连bug = " + e.getLocalizedMessage());
                            }
                        }
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * When the keyguard is up and the screen is off, briefly turns the screen on.
     */
    private void checkLockAndShowNotification(String msg) {
        //管理锁屏的一个服务
        KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        if (km.inKeyguardRestrictedInputMode()) {//锁屏
            //获取电源管理器对象
            PowerManager pm = (PowerManager) getSystemService(JWebSocketClientService.this.POWER_SERVICE);
            if (!pm.isScreenOn()) {
                PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
                // ACQUIRE_CAUSES_WAKEUP switches the screen on at acquire; releasing straight away
                // lets it time out as usual.
                wl.acquire();  //点亮屏幕
                wl.release();  //任务结束后释放
            }
        }
    }

    /**
     * Posts msg as a foreground notification that opens MainActivity when tapped; on API 26 and
     * above the high-importance channel is created first.
     */
    private void sendNotification(String msg) {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);  //要跳转的界面
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // This channel id must match the setChannelId value below, or the notification has no
            // channel to post to.
            NotificationChannel mChannel = new NotificationChannel("com.primedu.cn",
                    "Channel One", NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setShowBadge(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(mChannel);
        }
        //点击跳转
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(this)
                .setChannelId("com.primedu.cn")
                .setTicker("Nature")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("xxxx")
                .setContentText(msg) //内容
                .setContentIntent(pi)
                .getNotification();
        notification.flags |= Notification.FLAG_NO_CLEAR;
        startForeground(1, notification);
    }
}
