/*
 * Listener that ignores every stage except completion, where it passes the local file path to
 * AppUtils.installApplication using a weakly held context; status is not read.
 */
package com.pelvavik.library.le_library.comm.update;

import android.content.Context;

import com.dalsaza.libs.core.comm.utils.AppUtils;

import java.lang.ref.WeakReference;

public class UpdateListenerImpl implements IUpdateListener {
    /**
     * Weak so the listener does not keep the context from being collected.
     */
    private WeakReference<Context> context;
    public UpdateListenerImpl (Context context){
        this.context = new WeakReference<>(context);
    }
    public Context getContext() {
        return context.get();
    }

    @Override
    public void onNeedUpdate() {

    }

    @Override
    public void onUpdatePre() {

    }

    @Override
    public void onUpdateSkip() {

    }

    @Override
    public void onUpdateCompleteAndInstall(UpdateVo.UpdateStatus status, String localPath) {
        // Once the context is collected, the install is skipped.
        if(getContext() != null){
            AppUtils.installApplication(getContext(), localPath);
        }
    }
}
