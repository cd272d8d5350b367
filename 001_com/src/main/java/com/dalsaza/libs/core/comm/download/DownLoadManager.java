package com.dalsaza.libs.core.comm.download;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the download configuration and tells observers when a task's state changes.
 */
public class DownLoadManager {
    private final Context context;
    private final DownLoadConfig config;
    private final List<DownLoadObserver> observers = new ArrayList<>();

    public DownLoadManager(Context context) {
        this.context = context.getApplicationContext();
        this.config = DownLoadConfig.getDefaultDownloadConfig(this);
    }

    public Context getContext() {
        return context;
    }

    public DownLoadConfig getConfig() {
        return config;
    }

    public void addObserver(DownLoadObserver observer) {
        if (!observers.contains(observer)) observers.add(observer);
    }

    public void removeObserver(DownLoadObserver observer) {
        observers.remove(observer);
    }

    void notifyStatusChanged(DownLoadTask task) {
        for (DownLoadObserver observer : new ArrayList<>(observers)) observer.onDownloadTaskStatusChanged(task);
    }
}
