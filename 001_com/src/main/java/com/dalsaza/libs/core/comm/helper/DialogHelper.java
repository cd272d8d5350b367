/*
 * Static factories for an alert dialog builder and for progress dialogs that the back key cannot
 * dismiss.
 */
package com.dalsaza.libs.core.comm.helper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class DialogHelper {

    public DialogHelper() {
    }

    public static AlertDialog.Builder buildAlertDialog(final Context context, final String title, final CharSequence msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        // The message is set only when it is non-empty; otherwise the dialog shows the title
        // alone.
        if (!TextUtils.isEmpty(msg))
            builder.setMessage(msg);
        builder.setCancelable(false);
        // The positive button has no listener, so a click just dismisses the dialog.
        builder.setPositiveButton("确定", null);
        return builder;
    }

    public static ProgressDialog buildProgressDialog(final Context context, final String msg) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        if (!TextUtils.isEmpty(msg))
            progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    public static ProgressDialog buildProgressDialog(Context mContext, String msg, int style) {
        ProgressDialog progressDialog = buildProgressDialog(mContext, msg);
        // Horizontal style shows a bar. The format string prints current and max as integers, each
        // followed by M.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            progressDialog.setProgressNumberFormat("%1d M/%2d M");
        }
        // The third argument is passed in as the starting progress value.
        progressDialog.setProgress(style);
        progressDialog.setMax(0);
        return progressDialog;
    }
}
