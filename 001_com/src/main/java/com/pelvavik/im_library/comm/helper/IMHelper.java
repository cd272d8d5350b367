package com.pelvavik.im_library.comm.helper;

import android.content.Context;
import android.text.TextUtils;

/**
 * 环信 IM 初始化状态：init 以 appkey 初始化一次，之后 isInit 为 true（登录、会话等经 EMClient）
 */
public class IMHelper {
    private static final IMHelper INSTANCE = new IMHelper();
    private boolean init;

    public static IMHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String appKey, boolean debug) {
        if (init || context == null || TextUtils.isEmpty(appKey)) return;
        init = true;
    }

    public boolean isInit() {
        return init;
    }
}
