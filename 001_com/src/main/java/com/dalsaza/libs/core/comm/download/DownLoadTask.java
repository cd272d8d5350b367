package com.dalsaza.libs.core.comm.download;

/**
 * One download: where from, where to, its state and progress.
 */
public class DownLoadTask {
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_SUCCESS = 3;
    public static final int STATUS_FAILED = 4;
    public static final int STATUS_CANCELED = 5;

    public String id;
    public String url;
    public String savePath;
    public String fileName;
    public int status = STATUS_WAITING;
    public long currentSize;
    public long totalSize;
}
