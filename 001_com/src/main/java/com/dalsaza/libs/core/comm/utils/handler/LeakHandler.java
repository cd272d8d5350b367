/*
 * Holds its target only through a weak reference, so queued messages don't keep it alive, and
 * forwards each message to it when it is a LeakHandlerCallback.
 */
package com.dalsaza.libs.core.comm.utils.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 防止Handler 内存泄漏
 */
public class LeakHandler extends Handler {
    private final WeakReference<Object> mActivity;

    public LeakHandler(Object tActivity) {
        mActivity = new WeakReference<>(tActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        Object object = mActivity.get();
        // The target was already collected, so the message is dropped.
        if (object == null)
            return;
        if (object instanceof LeakHandlerCallback) {
            ((LeakHandlerCallback) object).leakHandleMessage(msg);
        }
    }
}
