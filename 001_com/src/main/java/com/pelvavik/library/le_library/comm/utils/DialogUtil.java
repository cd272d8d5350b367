package com.pelvavik.library.le_library.comm.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 自定义内容的对话框（未显示，调用方 show()）：居中或贴底
 */
public class DialogUtil {

    public enum DialogGravity {CENTER, BOOTOM}

    public static AlertDialog getDialog(Context context, View view) {
        return getDialog(context, view, DialogGravity.CENTER);
    }

    public static AlertDialog getDialog(Context context, View view, DialogGravity gravity) {
        return build(context, 0, view, gravity);
    }

    public static AlertDialog getCenterDialog(Context context, View view, DialogGravity gravity) {
        return build(context, 0, view, gravity == null ? DialogGravity.CENTER : gravity);
    }

    /** @param height 对话框高度（px），0 为内容高度 */
    public static AlertDialog getBottomDialog(Context context, int height, View view, DialogGravity gravity) {
        return build(context, height, view, gravity == null ? DialogGravity.BOOTOM : gravity);
    }

    private static AlertDialog build(Context context, final int height, View view, final DialogGravity gravity) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                Window window = dialog.getWindow();
                if (window == null) return;
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                boolean bottom = gravity == DialogGravity.BOOTOM;
                window.setGravity(bottom ? Gravity.BOTTOM : Gravity.CENTER);
                window.setLayout(bottom ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                        height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        return dialog;
    }
}
