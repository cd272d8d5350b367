package com.pelvavik.library.le_library.comm.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

/**
 * 消息通知：进入应用后清掉通知栏里的本应用消息
 */
public class LeMsgManager {
    public static void iGoneActivity(Activity activity) {
        if (activity == null) return;
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.cancelAll();
    }
}
