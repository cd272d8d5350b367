package com.dalsaza.libs.core.comm.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Posts a notification that sends an intent when tapped: to its receiver, or else to start its screen.
 */
public class NotifyHelper {
    private static final String CHANNEL_ID = "default";

    public static void notify(Context context, int icon, String title, String content, Intent intent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id = (int) (System.currentTimeMillis() & 0xfffffff);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        // an intent for a receiver (the push receiver's click action) is broadcast, any other one starts its screen
        PendingIntent pi = context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty()
                ? PendingIntent.getActivity(context, id, intent, flags) : PendingIntent.getBroadcast(context, id, intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pi);
        nm.notify(id, builder.build());
    }
}
