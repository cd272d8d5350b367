package com.obretor.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the SDK's background jobs one after another on a (daemon) thread of their own.
 */
public final class TaskRunner
{
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory()
    {
        @Override
        public Thread newThread(Runnable task)
        {
            Thread thread = new Thread(task, "obretor-task");
            thread.setDaemon(true);
            return thread;
        }
    });

    private TaskRunner()
    {
    }

    public static void execute(Runnable task)
    {
        EXECUTOR.execute(task);
    }
}
