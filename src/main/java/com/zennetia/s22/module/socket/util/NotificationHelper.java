/*
 * Builds the notification that the socket's foreground service shows. The nested static class
 * holds the one factory method, and callers supply the tap intent, the texts and the large icon.
 */
package com.zennetia.s22.module.socket.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zennetia.s22.R;
import com.zennetia.s22.module.socket.JWebSocketClientService;

/**
 * 长连接前台服务的通知
 */
public class NotificationHelper {

    public static class NotificationCreator {

        /**
         * Builds the ongoing notification of the socket service on its own channel (created on
         * Android 8+); a tap opens contentIntent.
         */
        public static Notification createNotification(Context context, PendingIntent contentIntent,
                                                      String title, String ticker, int bigIconRes) {
            // Reuses the service's channel id, so the notification and the channel created below
            // always match.
            String channelId = JWebSocketClientService.CHANNEL_ID_STRING;
            // Channels exist only from Android 8 (O). Below that, NotificationCompat ignores the
            // channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Low importance: the service notice stays quiet.
                NotificationChannel channel = new NotificationChannel(channelId,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
                // Creating a channel with an existing id does not make a duplicate, so this runs
                // on every call without a check.
                manager.createNotificationChannel(channel);
            }
            // setOngoing keeps it from being swiped away. The large icon is decoded from
            // bigIconRes on every call, and ticker doubles as the content text.
            return new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), bigIconRes))
                    .setContentTitle(title)
                    .setContentText(ticker)
                    .setTicker(ticker)
                    .setContentIntent(contentIntent)
                    .setOngoing(true)
                    .setWhen(System.currentTimeMillis())
                    .build();
        }
    }
}
