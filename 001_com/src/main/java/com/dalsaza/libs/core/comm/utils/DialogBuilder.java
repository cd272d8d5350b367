package com.dalsaza.libs.core.comm.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Alert dialogs with the app's defaults, and a dialog that sits at the bottom of the screen.
 */
public class DialogBuilder {

    /** A builder with title (when not empty) and message; callers add buttons and create/show it. */
    public static AlertDialog.Builder buildAlertDialog(Context context, String title, CharSequence message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        if (!TextUtils.isEmpty(message)) builder.setMessage(message);
        return builder;
    }

    /** Shows an alert with one button; a "取消" button is added when negativeListener is given. */
    public static AlertDialog showAlertDialog(Activity activity, String title, CharSequence message, String positiveText,
                                              DialogInterface.OnClickListener positiveListener,
                                              DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = buildAlertDialog(activity, title, message);
        builder.setPositiveButton(TextUtils.isEmpty(positiveText) ? "确定" : positiveText, positiveListener);
        if (negativeListener != null) builder.setNegativeButton("取消", negativeListener);
        return builder.show();
    }

    /** Shows contentView in a full-width dialog at the bottom of the screen. */
    public static Dialog buildDialogFromBottom(Activity activity, View contentView) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }
}
