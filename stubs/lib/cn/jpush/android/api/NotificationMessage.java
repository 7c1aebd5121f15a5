// Stand-in for the JPush SDK (cn.jpush.android): a plain stand-in, the push service is one we do not
// rebuild; this holds a notification as JPushMessageReceiver hands it to the app (Serializable, so an intent
// can carry it to the receiver).
package cn.jpush.android.api;

import java.io.Serializable;

/**
 * A push notification: its title and the extras JSON text the sender attached.
 */
public class NotificationMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    public String notificationTitle;
    public String notificationExtras;

    public NotificationMessage() {
    }

    public NotificationMessage(String notificationTitle, String notificationExtras) {
        this.notificationTitle = notificationTitle;
        this.notificationExtras = notificationExtras;
    }

    @Override
    public String toString() {
        return "NotificationMessage{notificationTitle='" + notificationTitle
                + "', notificationExtras='" + notificationExtras + "'}";
    }
}
