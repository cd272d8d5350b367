/*
 * Gets notified whenever a download task's status changes.
 */
package com.dalsaza.libs.core.comm.download;

/**
 * 下载任务状态变化的观察者
 */
public interface DownLoadObserver {

    void onDownloadTaskStatusChanged(DownLoadTask task);
}
