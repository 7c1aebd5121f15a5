/*
 * Gives every subclass screen the socket lifecycle. onCreate registers the broadcast receiver,
 * subscribes to login events and tries to connect, and onDestroy undoes all three. The receiver
 * turns the service's broadcasts into ChatItem rows and RxBus events, so subclasses only override
 * dealSocketMsg. Shared state is the bound service reference (set by the connection callback), the
 * isBound flag and the disposable holding the bus subscription.
 */
package com.zennetia.s22.module.socket;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.entity.rx.HeadlinesRefreshBean;
import com.zennetia.s22.http.bean.entity.item.ChatItem;
import com.zennetia.s22.http.bean.net.SocketHttp;
import com.zennetia.s22.listener.IHttpListener;
import com.zennetia.s22.module.bubble.BubbleBean;
import com.zennetia.s22.ui.base.BaseActivity;
import com.zennetia.s22.util.base.RxBus;
import com.zennetia.s22.util.base.SPUtils;
import com.zennetia.s22.util.base.lg;

import java.util.Arrays;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 长连接基类：主页面经由 GdtInterstitialActivity → ShareBaseActivity 继承它。
 * While logged in it sets the chat socket up (SocketHttp.doConfig → doAuth → start and bind
 * JWebSocketClientService → doOnline) and listens to the service: a new message ("4") goes to
 * dealSocketMsg and, unless it is my own, raises the bubble (BubbleBean sendType 1); a forced
 * disconnect ("1", logged in elsewhere) closes the socket and asks for the dialog (sendType 2),
 * whose reconnect posts HeadlinesRefreshBean(5).
 */
public abstract class SocketBaseActivity extends BaseActivity {

    /** The message types a chat push carries (as SocketBroadcastReceiveActivity handles them). */
    private static final List<Integer> CHAT_TYPES = Arrays.asList(100, 101, 102, 103, 104, 105, 110);

    /**
     * Set only in onServiceConnected and cleared on disconnect. It is null until binding
     * completes, so closeSocket does nothing in that window.
     */
    private JWebSocketClientService mSocketService;
    /**
     * Holds what bindService returned, so the activity binds at most once and onDestroy unbinds
     * only what was actually bound.
     */
    private boolean isBound = false;
    private SocketReceiver socketReceiver;
    /**
     * Keeps the bus subscription so onDestroy can dispose it. Otherwise the bus would keep calling
     * a destroyed activity.
     */
    private CompositeDisposable socketDisposable;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof JWebSocketClientService.JWebSocketClientBinder) {
                mSocketService = ((JWebSocketClientService.JWebSocketClientBinder) service).getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mSocketService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The receiver and the bus subscription are set up before startSocket, so both are in
        // place when the connection comes up.
        super.onCreate(savedInstanceState);
        registerSocketReceiver();
        initSocketRx();
        startSocket();
    }

    /**
     * Logged in (1) and reconnect (5) start the socket again, logged out (2) closes it.
     */
    private void initSocketRx() {
        socketDisposable = new CompositeDisposable();
        RxBus.getInstance().toObservable(HeadlinesRefreshBean.class).subscribe(new Observer<HeadlinesRefreshBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                socketDisposable.add(d);
            }

            @Override
            public void onNext(HeadlinesRefreshBean bean) {
                // Other types are ignored. Both 1 and 5 go through onRetryConnectSocket, so a
                // subclass overriding it also changes what login and reconnect do.
                if (1 == bean.getType() || 5 == bean.getType()) {
                    onRetryConnectSocket();
                } else if (2 == bean.getType()) {
                    closeSocket();
                }
            }

            // Errors are swallowed, but by the RxJava contract onError ends the subscription, so
            // after one the activity no longer hears login events.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onRetryConnectSocket() {
        startSocket();
    }

    /**
     * 连接长连接：socket host → key and sid → the service connects → online. Only while logged in.
     */
    public void startSocket() {
        // The flag is read on every call. When it reads false, nothing is requested and no toast
        // is shown.
        if (!SPUtils.getBoolean(BaseApps.getInstance(), "IS_LOGIN")) {
            return;
        }
        // Each step starts only inside the previous step's onSuccess. A failure at any step shows
        // its message as a toast and ends the chain, with no retry.
        SocketHttp.getInstance().doConfig(this, new IHttpListener() {
            @Override
            public void onSuccess(String result) {
                SocketHttp.getInstance().doAuth(SocketBaseActivity.this, new IHttpListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The service starts before doOnline is sent, and the online result does
                        // not affect it; a failed doOnline only toasts.
                        startSocketService();
                        SocketHttp.getInstance().doOnline(SocketBaseActivity.this, new IHttpListener() {
                            @Override
                            public void onSuccess(String result) {
                                lg.d(TAG, "socket online");
                            }

                            @Override
                            public void onError(String errorMsg) {
                                showToast(errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onError(String errorMsg) {
                        showToast(errorMsg);
                    }
                });
            }

            @Override
            public void onError(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    /**
     * A connection the service still holds is closed first, so a reconnect does not leave it open.
     */
    private void startSocketService() {
        closeSocket();
        Intent intent = new Intent(this, JWebSocketClientService.class);
        startService(intent);
        // If bindService returns false, isBound stays false and the next startSocketService tries
        // to bind again.
        if (!isBound) {
            isBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void closeSocket() {
        if (null != mSocketService) {
            mSocketService.closeConnect();
        }
    }

    private void registerSocketReceiver() {
        socketReceiver = new SocketReceiver();
        IntentFilter filter = new IntentFilter("com.xch.servicecallback.content");
        filter.addAction("com.xch.servicecallback.breakoff");
        // From API 33, RECEIVER_NOT_EXPORTED keeps other apps' broadcasts for these actions from
        // reaching the receiver. Older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(socketReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(socketReceiver, filter);
        }
    }

    private class SocketReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.xch.servicecallback.content".equals(intent.getAction())) {
                ChatItem item = parseChatItem(intent.getStringExtra("message"));
                if (null == item) {
                    return;
                }
                // dealSocketMsg runs for every parsed item, the user's own included; only the
                // bubble is limited to others' messages.
                dealSocketMsg(item);
                if (!item.isOwnOuting()) {
                    // fromType 3 group, 2 friend
                    RxBus.getInstance().post(new BubbleBean(item.getSocketName(), item.getSocketAvatar(), item.getSid(),
                            0, 1, 1002 == item.getClass_type() ? 3 : 2));
                }
            } else if ("com.xch.servicecallback.breakoff".equals(intent.getAction())) {
                // 被踢下线：不再重连，等用户在弹窗里选择
                closeSocket();
                BubbleBean bean = new BubbleBean();
                bean.setSendType(2);
                RxBus.getInstance().post(bean);
            }
        }
    }

    /**
     * A chat push "4{t, from, to, data{typ, from{id, name, avatar, time, timestamp, group_name,
     * group_avatar}, content}}" as a chat list row: the conversation is the group (to[0]) for
     * 1002, else the sender; content is an object, or the article list for 103. Null for other
     * pushes.
     */
    private ChatItem parseChatItem(String message) {
        // Example: 4{"t":1002,"to":["g1"],"data":{"typ":100,...}} loses the leading 4, gets
        // class_type 1002 and sid g1, and takes its name and avatar from group_name and
        // group_avatar.
        try {
            // substring(1) drops the first character without checking it. A null or empty message
            // throws here and is caught below, so it returns null.
            JSONObject frame = JSONObject.parseObject(message.substring(1));
            JSONObject data = frame.getJSONObject("data");
            int typ = data.getIntValue("typ");
            if (!CHAT_TYPES.contains(typ)) {
                return null;
            }
            JSONObject from = data.getJSONObject("from");
            ChatItem item = new ChatItem();
            item.setType(String.valueOf(typ));
            item.setClass_type(frame.getIntValue("t"));
            // The group id is the first recipient. A missing or empty to array throws, and the
            // whole message is dropped.
            if (1002 == frame.getIntValue("t")) {
                item.setSid(frame.getJSONArray("to").getString(0));
                item.setSocketName(from.getString("group_name"));
                item.setSocketAvatar(from.getString("group_avatar"));
            } else {
                item.setSid(frame.getString("from"));
                item.setSocketName(from.getString("name"));
                item.setSocketAvatar(from.getString("avatar"));
            }
            item.setTimestamp(from.getLongValue("timestamp"));
            item.setAdd_time(from.getString("time"));
            Object content = data.get("content");
            if (content instanceof JSONArray && !((JSONArray) content).isEmpty()) {
                item.setShow_content(((JSONArray) content).getJSONObject(0).toJavaObject(ChatItem.ShowContentDTO.class));
            } else if (content instanceof JSONObject) {
                item.setShow_content(((JSONObject) content).toJavaObject(ChatItem.ShowContentDTO.class));
            }
            // The stored uid is compared as a string with from.id. A match marks the item as the
            // user's own, which suppresses the bubble in onReceive.
            item.setOwnOuting(SPUtils.get(BaseApps.getInstance(), "UID").equals(from.getString("id")));
            return item;
        } catch (Exception e) {
            lg.d(TAG, "socket message not parsed: " + e);
            return null;
        }
    }

    /**
     * 收到聊天消息（会话列表的一行）
     */
    protected void dealSocketMsg(ChatItem item) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != socketReceiver) {
            unregisterReceiver(socketReceiver);
            socketReceiver = null;
        }
        if (socketDisposable != null && !socketDisposable.isDisposed()) {
            socketDisposable.dispose();
        }
        if (isBound) {
            // This only unbinds. The started service keeps running and the socket is not closed
            // here.
            unbindService(serviceConnection);
            isBound = false;
        }
    }
}
