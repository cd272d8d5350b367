package com.dalsaza.libs.core.comm.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * One toast at a time: a new message replaces the one showing.
 */
public class ToastUtils {
    private static Toast currentToast;

    public static void showMessage(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showMessageLong(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    public static void cancelCurrentToast() {
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }
    }

    private static void show(Context context, String message, int duration) {
        if (context == null || TextUtils.isEmpty(message)) return;
        cancelCurrentToast();
        currentToast = Toast.makeText(context.getApplicationContext(), message, duration);
        currentToast.show();
    }
}
