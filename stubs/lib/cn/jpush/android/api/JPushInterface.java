// Stand-in for the JPush SDK (cn.jpush.android): a plain stand-in, no push service is reachable here; init
// connects nothing, click reports go nowhere, and the registration id is the one the last registration
// intent brought to a JPushMessageReceiver ("" until one arrives).
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * The app's entry to push: start, debug logging, its registration id, click reports; and the intent
 * actions and extras JPushMessageReceiver reads.
 */
public class JPushInterface {
    private static final String TAG = "JPushInterface";

    /** A registration id arrives: extra EXTRA_REGISTRATION_ID. */
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    /** A notification arrived / was opened: the message in EXTRA_NOTIFICATION_MESSAGE, or its parts in
     * EXTRA_NOTIFICATION_TITLE and EXTRA_EXTRA. */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_MESSAGE = "cn.jpush.android.NOTIFICATION_MESSAGE";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    /** The connection to the push service changed: boolean extra EXTRA_CONNECTION_CHANGE. */
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    // Where JPushMessageReceiver keeps the registration id (same names there).
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static boolean sDebugMode;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    /** Start push: there is no push service to connect to, so nothing starts. */
    public static void init(Context context) {
        if (sDebugMode) {
            Log.d(TAG, "init: no push service here");
        }
    }

    /** The registration id of this install, "" until a registration intent has brought one. */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REGISTRATION_ID, "");
    }

    /** Report that the user opened a notification: there is no push service to report to. */
    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
        if (sDebugMode) {
            Log.d(TAG, "reportNotificationOpened " + msgId + " from " + whichPushSDK + ": not sent");
        }
    }
}
