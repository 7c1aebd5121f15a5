// Stand-in for the JPush SDK (cn.jpush.android): a plain stand-in, no push service is reachable here; it
// reads the intents JPushInterface names and calls the matching callback, as the SDK drives an app's
// receiver, and keeps the registration id for JPushInterface.getRegistrationID.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

/**
 * The app's push receiver: override the callbacks it needs, the others do nothing.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    // Same names as in JPushInterface, which reads the id back.
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            String registrationId = intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID);
            if (registrationId == null) {
                return;
            }
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString(KEY_REGISTRATION_ID, registrationId).apply();
            onRegister(context, registrationId);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            onNotifyMessageArrived(context, readMessage(intent));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            onNotifyMessageOpened(context, readMessage(intent));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)) {
            onConnected(context, intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false));
        }
    }

    /** The message the intent carries, or one made of its title and extras. */
    private static NotificationMessage readMessage(Intent intent) {
        Serializable message = intent.getSerializableExtra(JPushInterface.EXTRA_NOTIFICATION_MESSAGE);
        if (message instanceof NotificationMessage) {
            return (NotificationMessage) message;
        }
        return new NotificationMessage(intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE),
                intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    /** No notification is shown here, so none is dismissed: called by no intent of this stand-in. */
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    /** No SDK command runs here: called by no intent of this stand-in. */
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }
}
