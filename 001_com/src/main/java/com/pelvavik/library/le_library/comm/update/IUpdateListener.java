/*
 * Callbacks for update stages: needed, starting, skipped, and finished with a local file to
 * install.
 */
package com.pelvavik.library.le_library.comm.update;

public interface IUpdateListener {
    public void onNeedUpdate();   //需要更新
    public void onUpdatePre();    //更新前
    public void onUpdateSkip();   //跳过更新
    public void onUpdateCompleteAndInstall(UpdateVo.UpdateStatus status, String localPath);   //更新完成，需要安装
}
