/*
 * Callbacks for each stage of a download task: start, resume, pause, success, failure, progress,
 * retry and cancel. The class comment warns against slow work here because of ANR.
 */
package com.dalsaza.libs.core.comm.download;

/**
 * @类描述：下载的各项回调监听，可根据下载的状态进行处理(注意ANR)
 * 如果在此处理数据库的任务，请加线程处理
 */
public interface DownLoadListener {

    void onDownLoadStart(DownLoadTask task);

    void onDownLoadResumed(DownLoadTask task);

    void onDownLoadPaused(DownLoadTask task);

    void onDownLoadSuccess(DownLoadTask task);

    void onDownLoadFailed(DownLoadTask task);

    void onDownLoadUpdated(DownLoadTask downloadTask, long currentSize, long totalSize);

    void onDownLoadRetry(DownLoadTask task);

    void onDownLoadCanceled(DownLoadTask task);
}
