package com.dalsaza.libs.core.comm.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A shared background pool and the main-thread handler.
 */
public class ThreadPoolUtil {
    private static ThreadPoolUtil instance;
    private static Handler mainHandler;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    public static synchronized ThreadPoolUtil getInstance() {
        if (instance == null) instance = new ThreadPoolUtil();
        return instance;
    }

    public static synchronized Handler getMainHandle() {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler;
    }

    /** Runs now when called on the main thread, else posts to it. */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else getMainHandle().post(runnable);
    }

    /** Runs the task on the background pool. */
    public void fetchData(Runnable runnable) {
        executor.execute(runnable);
    }
}
