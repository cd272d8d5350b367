/*
 * Callback for an update flow: before checking, update needed, skipped, completed-and-install.
 */
package com.dalsaza.libs.core.comm.update;

public interface IUpdateListener {
    void onUpdateCompleteAndInstall(UpdateVo.UpdateStatus status, String msg);

    void onUpdatePre();

    void onNeedUpdate();

    void onUpdateSkip();
}
