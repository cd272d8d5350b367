package com.dorvino.pelvavik.quanzi.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 提示：短时显示一条文字，空文字不显示
 */
public class ToastUtils {

    public static void show(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) return;
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
