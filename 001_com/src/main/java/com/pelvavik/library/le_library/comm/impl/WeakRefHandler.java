/*
 * Forwards each message to a Callback that it holds only weakly, and drops the message once that
 * Callback has been collected.
 */
package com.pelvavik.library.le_library.comm.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakRefHandler extends Handler {
    private WeakReference<Callback> mWeakReference;

    /**
     * Uses the Handler no-argument constructor, which binds to the current thread's Looper.
     */
    public WeakRefHandler(Callback activity) {
        mWeakReference=new WeakReference<Callback>(activity);
    }

    public WeakRefHandler(Callback activity,Looper looper){
        super(looper);
        mWeakReference=new WeakReference<Callback>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        if (mWeakReference!=null&&mWeakReference.get()!=null){
            mWeakReference.get().handleMessage(msg);
        }
    }
}
